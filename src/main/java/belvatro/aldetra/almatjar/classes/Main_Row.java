/*
 * Holds one main category's server ID, name and image URL; AllCategory builds one per spinner
 * entry, in spinner order.
 */
package belvatro.aldetra.almatjar.classes;

public class Main_Row {
    public String Main_Category_Name ;
    public int ID ;
    public String Main_Category_Image_url ;

    public Main_Row(int ID, String Main_Category_Name, String Main_Category_Image_url) {
        this.ID = ID ;
        this.Main_Category_Name = Main_Category_Name ;
        this.Main_Category_Image_url = Main_Category_Image_url ;
    }
}
