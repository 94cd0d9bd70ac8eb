package belvatro.aldetra.almatjar;

public class AppConst {
    public static final String URL = "http://shop.example/Services.asmx";
    public static final String Databasename = "Matjar";
    public static String Points = "0";
    public static final String ShareLink = "https://play.google.com/store/apps/details?id=com.aldetra.lahza";
}
