/*
 * Holds a notification's text, ID and read flag, all as strings, in private fields read through
 * getters; the text can also be replaced through its setter.
 */
package belvatro.aldetra.almatjar.classes;

public class Notification_Row {
    private  String Text ;
    private String ID ;
    private String IsRead ;

    public Notification_Row(String text, String ID, String IsRead) {
        this.Text = text ;
        this.ID = ID ;
        this.IsRead = IsRead ;
    }
    public void setIsRead(){}

    public String getIsRead() {
        return IsRead;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getText() {
        return Text;
    }

    public void setID(){
    }

    public String getID() {
        return ID;
    }
}
