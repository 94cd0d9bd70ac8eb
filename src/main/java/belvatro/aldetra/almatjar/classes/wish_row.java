/*
 * Holds one product entry plus a quantity as public fields, all set by a single constructor that
 * stores each argument as given, with no checks on quantity or price.
 */
package belvatro.aldetra.almatjar.classes;

public class wish_row {
    public String Name;
    public String description;
    public String product_image;
    public String offer;
    public double price;
    public int ID ;
    public int Quantity ;

    public wish_row(int ID, String Name, String product_image, double price, String description, String offer, int Quantity) {
        this.ID = ID;
        this.Name = Name;
        this.product_image = product_image;
        this.description = description;
        this.offer = offer;
        this.price = price;
        this.Quantity = Quantity ;


    }
}
