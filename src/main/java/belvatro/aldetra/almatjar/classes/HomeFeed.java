/*
 * Holds one home-feed item as four public strings; the grid fragments put a price in Description
 * and parse ProductID on tap.
 */
package belvatro.aldetra.almatjar.classes;

public class HomeFeed {
    public String Title ;
    public String Description ;
    public String Image ;
    public String ProductID ;

    public HomeFeed(String Title, String Description, String Image, String ProductID){
        this.Title = Title ;
        this.Description = Description ;
        this.Image = Image ;
        this.ProductID = ProductID ;
    }
}
