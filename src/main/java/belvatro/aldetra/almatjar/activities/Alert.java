/*
 * Asks for a quantity for the product whose details the caller left in the static fields. It then
 * saves the product to the local cart, either on its own or before going straight to ordering.
 */
package belvatro.aldetra.almatjar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.aldetra.almatjar.R;

import belvatro.aldetra.almatjar.tools.DatabaseHelper;

public class  Alert extends Activity {

    /**
     * Expanded_Image sets these before starting this activity; being static, they keep the last
     * product shown until replaced.
     */
    static int ID;
    static String PRODUCTIMAGE;
    static String NAME;
    static String DESCRIPTION;
    static double PRICE;
    static String OFFER;
    private EditText quantity;
    private int qua;
    private DatabaseHelper insert_Product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        Button add_to_cart = findViewById(R.id.add_to_cart);
        Button buy_now = findViewById(R.id.buy_now);
        quantity = findViewById(R.id.quantity);
        insert_Product = new DatabaseHelper(this);
        add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast and keeps the screen open. Otherwise the text
                // is parsed as an int and stored with the static product data.
                if (!quantity.getText().toString().equals("")){

                    qua = Integer.parseInt(String.valueOf(quantity.getText()));
                    insert_Product.insert_into_wishlist(ID, PRODUCTIMAGE, NAME, DESCRIPTION, PRICE,OFFER, qua);
                    Toast.makeText(getBaseContext(),"تمت الإضافة إلى السلة",Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(getBaseContext(),"الرجاء إدخال الكمية",Toast.LENGTH_SHORT).show();
                }
            }
        });

        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!quantity.getText().toString().equals("")) {
                    qua = Integer.parseInt(String.valueOf(quantity.getText()));
                    insert_Product.insert_into_wishlist(ID, PRODUCTIMAGE, NAME, DESCRIPTION, PRICE,OFFER, qua);
                    // Order reads its totals from these statics, so they are set before it starts;
                    // e.g. PRICE 12.5 and quantity 3 give Count 3 and Price 37.5. The item is
                    // still written to the cart first, as with add to cart.
                    Order.Count =qua;
                    Order.Price = PRICE * qua;
                    startActivity(new Intent(Alert.this, Order.class));
                    finish();
                }else {
                    Toast.makeText(getBaseContext(),"الرجاء إدخال الكمية",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
