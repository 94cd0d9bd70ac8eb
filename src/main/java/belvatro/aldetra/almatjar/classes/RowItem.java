package belvatro.aldetra.almatjar.classes;

public class RowItem {
    private int ID ;
    private String name ;

    public RowItem(int ID, String name) {
        // A city or district as the server sends it: its ID and its name.
        this.ID = ID ;
        this.name = name ;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }
}
