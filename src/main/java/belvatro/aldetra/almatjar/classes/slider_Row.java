/*
 * Holds one slider entry, a product ID with a name and an image, set once by the constructor and
 * read back through getters.
 */
package belvatro.aldetra.almatjar.classes;

public class slider_Row {
    public String Name ;
    public String Image ;
    public int ProductID ;

    public slider_Row(int productID, String name, String image){

        this.ProductID = productID;
        this.Name = name ;
        this.Image = image ;
    }

    public int getProductID() {
        return ProductID;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }
}
