/*
 * Holds one product as public fields; AllCategory fills it from each GetProduct entry, and its
 * grid shows Name, price and product_image and opens ID on tap.
 */
package belvatro.aldetra.almatjar.classes;

public class Product_Row {
    public String Name ;
    public String description ;
    public String product_image ;
    public String offer ;
    public double price;
    public int ID;
    public String HasColore;

    public Product_Row(int ID, String Name, String product_image,double price,String description,String offer,String HasColore){
        this.ID = ID ;
        this.Name = Name ;
        this.product_image = product_image ;
        this.description = description ;
        this.offer = offer ;
        this.price = price ;
        this.HasColore = HasColore ;
    }

    /**
     * Shorter form: description, offer and HasColore are left null.
     */
    public Product_Row(int mID, String mName,double mPrice,String mImage)
    {
        ID = mID ;
        Name = mName ;
        price = mPrice ;
        product_image = mImage ;

    }
}
