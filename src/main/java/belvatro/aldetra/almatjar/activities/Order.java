/*
 * Collects a customer's name, phones, city and district, shows the goods subtotal plus a delivery
 * fee, and submits the order to the store's web service through Volley requests. onCreate fills
 * the city spinner through fillspinner. Its chained callbacks load the districts of the chosen
 * city and then the fee for the chosen district, and write the sum into totalprice. BUY validates
 * the form and, for a registered user, sends the order at once; otherwise it first creates the
 * user and sends the order from that reply. Once an order ID arrives, each local wish list row is
 * sent as an order line and is removed locally when the server confirms it.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.classes.RowItem;
import belvatro.aldetra.almatjar.classes.wish_row;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form views and the values picked in the spinner callbacks, so that BUY can read them
 * later.
 */
public class Order extends AppCompatActivity {

    private EditText cusname;
    private EditText cusphon;
    private EditText cusaltphone;
    private Spinner cities;
    private Spinner sections;
    /**
     * Set from the order reply and put into every product line request for that order.
     */
    private String OrderID;
    private TextView totalprice;
    /**
     * Static subtotal that this class only reads: it is added to the delivery fee each time a fee
     * arrives.
     */
    public static double Price=0;
    /**
     * Static item count that this class only reads: it is shown once in totalcount during
     * onCreate.
     */
    public static double Count=0;
    /**
     * Parallel to the city spinner's string array, so spinner position n is entry n here; that is
     * how a selection is turned into a city ID and name.
     */
    private ArrayList<RowItem> CityItems;
    /**
     * Parallel to the district spinner in the same way, and rebuilt on every city selection.
     */
    private ArrayList<RowItem> SectionItems;
    /**
     * Fee for the currently selected district; it stays 0 until the first fee reply arrives.
     */
    private double DeliveryPrice=0;
    private DatabaseHelper databaseHelper;
    /**
     * CityName and SectionName are joined as City-District for the order's Address; both are null
     * until the spinner selection callbacks have run.
     */
    private String CityName;
    private String SectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // fillspinner only queues a request. Volley delivers the reply on the main thread after
        // onCreate returns, so the spinner fields assigned below are already set when the callback
        // uses them.
        fillspinner();
        Button buybutton = findViewById(R.id.buybutton);
        totalprice=findViewById(R.id.totalprice);
        TextView totalcount=findViewById(R.id.totalcount);
        // Count is a double, so 3 items show as 3.0 followed by the label.
        totalcount.setText(Count+" قطع ");
        cusname=findViewById(R.id.cusname);
        cusphon=findViewById(R.id.cusphon);
        cusaltphone=findViewById(R.id.cusaltname);
        cities=findViewById(R.id.citeis);
        sections=findViewById(R.id.section);
        databaseHelper = new DatabaseHelper(this);
        // A registered user gets the name field prefilled as first name, a space and last name,
        // and the phone field with the stored number; the alternate phone is left for the user to
        // enter.
        if(databaseHelper.CheckIsreg()){
            cusname.setText(databaseHelper.getFirstName()+ " " + databaseHelper.getLastName());
            cusphon.setText(databaseHelper.getPhoneNumber());
        }
        buybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and submission happen in BUY.
                BUY();
            }
        });
    }

    // Loads cities; picking a city loads its districts, picking a district loads the delivery price.
    private void fillspinner(){
        String GetCitiesURL = "http://store.example/Services.asmx/GetCities";
        // A new list on each call keeps its indices aligned with the City array built in the
        // reply.
        CityItems = new ArrayList<RowItem>();
        RequestQueue requestCity = AppConst.getRequestQueue(this);
        JsonUTF8Request GetCities =
                new JsonUTF8Request(GetCitiesURL, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {

                                    // The reply must hold a Cities array of objects with ID and
                                    // CityName; a missing key throws JSONException, and the
                                    // spinner stays empty with only a log entry.
                                    JSONArray jsonArray = response.getJSONArray("Cities");
                                    String[] City = new String[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        City[i] = object.getString("CityName");
                                        CityItems.add(new RowItem(object.getInt("ID"),object.getString("CityName")));

                                    }
                                    // City and CityItems are filled in the same loop, so adapter
                                    // positions match list indices.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                                            R.layout.spinner_layout, R.id.namespinner, City);
                                    cities.setAdapter(adapter);
                                    // Android also calls onItemSelected for the initial selection
                                    // once the adapter is laid out, so the first city's districts
                                    // load without a tap.
                                    cities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            Log.e("CityID",String.valueOf(CityItems.get(position).getID()));
                                            // Final so that the nested district listener can put
                                            // it into the fee request.
                                            final int CityID=CityItems.get(position).getID();
                                            CityName=CityItems.get(position).getName();
                                            String GetSectionsURL = "http://store.example/Services.asmx/GetDistrict?CityID=" + CityID;
                                            // A fresh list for each city selection drops the
                                            // previous city's districts, so a district position
                                            // never points at another city's row.
                                            SectionItems = new ArrayList<RowItem>();
                                            RequestQueue requestSections = AppConst.getRequestQueue(getApplicationContext());
                                            JsonUTF8Request GetSections =
                                                    new JsonUTF8Request(GetSectionsURL, null,
                                                            new Response.Listener<JSONObject>() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {

                                                                        JSONArray jsonArray = response.getJSONArray("District");
                                                                        String[] Section = new String[jsonArray.length()];
                                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                                            JSONObject object = jsonArray.getJSONObject(i);
                                                                            // District entries carry their name under the
                                                                            // CityName key, just as cities do.
                                                                            Section[i] = object.getString("CityName");
                                                                            SectionItems.add(new RowItem(object.getInt("ID"),object.getString("CityName")));

                                                                        }
                                                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                                                                                R.layout.spinner_layout, R.id.namespinner, Section);
                                                                        sections.setAdapter(adapter);
                                                                        sections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                            @Override
                                                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                                                    // Stored for the order Address; with CityName it
                                                                                    // forms, for city X and district Y, the text X-Y.
                                                                                    SectionName=SectionItems.get(position).getName();
                                                                                    int DistrictID=SectionItems.get(position).getID();
                                                                                    // The fee depends on both IDs: the city captured
                                                                                    // above and the district just picked.
                                                                                    String GetDeliveryPriceURL="http://store.example/Services.asmx/GetDeliveryPrice?CityID="+CityID+"&DistrictID="+DistrictID;
                                                                                    RequestQueue requestDeliveryPrice = AppConst.getRequestQueue(getApplicationContext());
                                                                                    JsonUTF8Request GetDeliveryPrice =
                                                                                            new JsonUTF8Request(GetDeliveryPriceURL, null,
                                                                                                    new Response.Listener<JSONObject>() {
                                                                                                        @Override
                                                                                                        public void onResponse(JSONObject response) {
                                                                                                            try {

                                                                                                                DeliveryPrice =response.getDouble("DeliveryPrice");
                                                                                                                // The shown total is the subtotal plus the fee:
                                                                                                                // Price 20 and DeliveryPrice 2.5 give 22.5 followed
                                                                                                                // by the currency string. BUY later parses this text
                                                                                                                // back into the order total.
                                                                                                                String TPrice=String.valueOf(Price+DeliveryPrice);
                                                                                                                totalprice.setText(TPrice+getApplicationContext().getString(R.string.currancy));
                                                                                                            } catch (JSONException e) {
                                                                                                                Log.e("DeliveryPriceException",String.valueOf(e));
                                                                                                            }
                                                                                                        }
                                                                                                    }, new Response.ErrorListener() {
                                                                                                @Override
                                                                                                public void onErrorResponse(VolleyError error) {
                                                                                                    Log.e("DeliveryPVolleyError", error.toString());
                                                                                                }
                                                                                            });
                                                                                    // Every district change sends a new fee request, and
                                                                                    // the last reply to arrive sets the shown total.
                                                                                    requestDeliveryPrice.add(GetDeliveryPrice);


                                                                            }

                                                                            @Override
                                                                            public void onNothingSelected(AdapterView<?> parent) {

                                                                            }
                                                                        });

                                                                    } catch (JSONException e4) {
                                                                        Log.e("GetSectionsException", e4.toString());
                                                                    }
                                                                }
                                                            }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            Log.e("GetSectionsVolleyError", error.toString());
                                                        }
                                                    });
                                            requestSections.add(GetSections);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });
                                } catch (JSONException e1) {
                                    Log.e("GetCitiesException", e1.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("GetCitiesVolleyError", error.toString());
                    }
                });
        // Only the city request is sent from here; the district and fee requests are queued from
        // the selection callbacks.
        requestCity.add(GetCities);
    }


    /**
     * Checks the fields in order and stops with a toast at the first problem; a request goes out
     * only when every check passes.
     */
    private void BUY(){
        if(cusname.getText().toString().equals("")){
            Toast.makeText(this,"الرجاء إدخال الإسم",Toast.LENGTH_SHORT).show();
        }else if(cusphon.getText().toString().equals("")){
            Toast.makeText(this,"الرجاء إدخال رقم الهاتف",Toast.LENGTH_SHORT).show();
        }else if(cusaltphone.getText().toString().equals("")){
            Toast.makeText(this,"الرجاء إدخال رقم هاتف احتياطي",Toast.LENGTH_SHORT).show();
        }else if(totalprice.getText().toString().equals("")){
            Toast.makeText(this,R.string.connection_error,Toast.LENGTH_SHORT).show();
        }else if(databaseHelper.CheckIsreg()) {
            final String UserID = databaseHelper.getID();
            // The name and address are URL-encoded here and the phones when the URL is built;
            // UserID and Total go into the URL as they are.
            final String Name=Uri.encode(String.valueOf(cusname.getText()));
            final String Phone=String.valueOf(cusphon.getText());
            final String anotherPhone=String.valueOf(cusaltphone.getText());
            String total = String.valueOf(totalprice.getText());
            // The displayed total is turned back into a number by removing JD, so 22.5JD becomes
            // 22.5.
            final double Total = Double.parseDouble(total.replace("JD", ""));
            final String Address=Uri.encode(CityName+"-"+SectionName);
            // Both phone numbers must be at most 16 characters; a longer one shows the truephone
            // message and nothing is sent.
            if(Phone.length()<=16&&anotherPhone.length()<=16) {
                String OrderURL = "http://store.example/Services.asmx/Order?Name=" + Name + "&Phone=" + Uri.encode(Phone) + "&anotherPhone=" + Uri.encode(anotherPhone) + "&Address=" + Address + "&UserID=" + UserID + "&Total=" + Total;
                RequestQueue requestOrder = AppConst.getRequestQueue(this);
                JsonUTF8Request OrderR =
                        new JsonUTF8Request(OrderURL, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // The server's order ID ties every product line sent
                                            // below to this order.
                                            OrderID = response.getString("OrderID");
                                            String OUPURL;
                                            Log.e("count",String.valueOf(databaseHelper.get_wishlist_count()));
                                            ArrayList<wish_row> arraylist = databaseHelper.GetWishList();
                                            // One request per wish list row, each carrying that
                                            // row's product ID and quantity.
                                            for (int i = 0; i < arraylist.size(); i++) {
                                                final int ProductID = arraylist.get(i).ID;
                                                int quantity = arraylist.get(i).Quantity;
                                                OUPURL = "http://store.example/Services.asmx/OrderUserProduct?OrderID=" + OrderID + "&UserID=" + UserID + "&ProductID=" + ProductID + "&quantity=" + quantity;
                                                RequestQueue requestOUP = AppConst.getRequestQueue(getApplicationContext());
                                                JsonUTF8Request OrderUP =
                                                        new JsonUTF8Request(OUPURL, null,
                                                                new Response.Listener<JSONObject>() {
                                                                    @Override
                                                                    public void onResponse(JSONObject response) {
                                                                        try {
                                                                            // Only a Done value of added removes the row
                                                                            // locally, so lines the server did not accept stay
                                                                            // in the wish list.
                                                                            if(response.get("Done").equals("added")){
                                                                                databaseHelper.DeleteFromWishlist(ProductID);
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                Log.e("OUPURVolleyError", String.valueOf(error));
                                                            }
                                                        });
                                                requestOUP.add(OrderUP);

                                            }
                                            // The success message and BuyDone appear as soon as
                                            // the product requests are queued, without waiting for
                                            // their replies.
                                            Toast.makeText(getApplicationContext(), "تم إرسال طلبك بنجاح", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(getApplicationContext(), BuyDone.class);
                                            startActivity(intent);

                                        } catch (JSONException e1) {
                                            // A reply without OrderID ends here: no product lines
                                            // are sent and the wish list is unchanged.
                                            Log.e("OrderRException", String.valueOf(e1));
                                            Toast.makeText(getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("OrderRVolleyError", String.valueOf(error));
                                Toast.makeText(getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                // Only this order request is queued synchronously; everything after it runs from
                // its reply.
                requestOrder.add(OrderR);
            }else{
                Toast.makeText(this, R.string.truephone,Toast.LENGTH_SHORT).show();
            }

        }else{
            // Not registered yet: create the user first, then place the order with the new ID.
            final String NameUN=Uri.encode(String.valueOf(cusname.getText()));
            // The name is split at the first space only: "Ann Marie Lee" gives first name Ann and
            // last name Marie Lee, and a single word gives an empty last name.
            final String[] NamesUN=String.valueOf(cusname.getText()).trim().split(" ",2);
            final String LastNameUN=NamesUN.length>1?NamesUN[1]:"";
            final String PhoneUN=String.valueOf(cusphon.getText());
            final String anotherPhoneUN=String.valueOf(cusaltphone.getText());
            final String AddressUN=Uri.encode(CityName+"-"+SectionName);
            String total = String.valueOf(totalprice.getText());
            // Parsed the same way as in the registered branch, by removing JD before conversion.
            final double TotalUN = Double.parseDouble(total.replace("JD", ""));
            if(PhoneUN.length()<=16&&anotherPhoneUN.length()<=16) {
                // The user is created with the email placeholder NOT_FOUND and the primary phone
                // only; the alternate phone goes only into the order.
                String AddUserUR = "http://store.example/Services.asmx/AddUser?first_name=" + Uri.encode(NamesUN[0]) + "&last_name=" + Uri.encode(LastNameUN) + "&email=NOT_FOUND&phone=" + Uri.encode(PhoneUN);
                RequestQueue requestAddUser = AppConst.getRequestQueue(this);
                JsonUTF8Request AddUser =
                        new JsonUTF8Request(AddUserUR, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // The new ID goes to insertProfile together with the
                                            // same name parts, placeholder email and phone, and it
                                            // becomes the UserID of the order and of its product
                                            // lines.
                                            final String UserIDUN = response.getString("ID");
                                              databaseHelper.insertProfile(Integer.parseInt(UserIDUN),NamesUN[0],LastNameUN,"NOT_FOUND",PhoneUN);
                                            Log.e("AddedUser", "AddUserUR");
                                            // The order is queued only from inside this callback,
                                            // because it needs the ID the server just returned.
                                            String OrderURLUN = "http://store.example/Services.asmx/Order?Name=" + NameUN + "&Phone=" + Uri.encode(PhoneUN) + "&anotherPhone=" + Uri.encode(anotherPhoneUN) + "&Address=" + AddressUN + "&UserID=" + UserIDUN + "&Total=" + TotalUN;
                                            RequestQueue requestOrderUN = AppConst.getRequestQueue(getApplicationContext());
                                            JsonUTF8Request OrderUN =
                                                    new JsonUTF8Request(OrderURLUN, null,
                                                            new Response.Listener<JSONObject>() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    try {
                                                                        Log.e("makeOrder", "makeOrder");
                                                                        OrderID = response.getString("OrderID");
                                                                        String OUPURLUN;
                                                                        final ArrayList<wish_row> arraylist = databaseHelper.GetWishList();
                                                                        // Same per-product submission as in the registered
                                                                        // branch, keyed to the new user ID.
                                                                        for (int i = 0; i < arraylist.size(); i++) {
                                                                            final int ProductID = arraylist.get(i).ID;
                                                                            int quantity = arraylist.get(i).Quantity;
                                                                            OUPURLUN = "http://store.example/Services.asmx/OrderUserProduct?OrderID=" + OrderID + "&UserID=" + UserIDUN + "&ProductID=" + ProductID + "&quantity=" + quantity;
                                                                            Log.e("ProductID", String.valueOf(ProductID));
                                                                            RequestQueue requestOUPUN = AppConst.getRequestQueue(getApplicationContext());
                                                                            JsonUTF8Request OrderUPUN =
                                                                                    new JsonUTF8Request(OUPURLUN, null,
                                                                                            new Response.Listener<JSONObject>() {
                                                                                                @Override
                                                                                                public void onResponse(JSONObject response) {
                                                                                                    Log.e("response", String.valueOf(response));
                                                                                                    try {
                                                                                                        // A confirmed line removes its product from the
                                                                                                        // local wish list; unconfirmed ones stay.
                                                                                                        if (response.get("Done").equals("added")) {
                                                                                                            databaseHelper.DeleteFromWishlist(ProductID);
                                                                                                        }
                                                                                                    } catch (JSONException e) {
                                                                                                        e.printStackTrace();
                                                                                                    }
                                                                                                }
                                                                                            }, new Response.ErrorListener() {
                                                                                        @Override
                                                                                        public void onErrorResponse(VolleyError error) {
                                                                                            Log.e("OUPUUNVolleyError", String.valueOf(error));
                                                                                        }
                                                                                    });
                                                                                requestOUPUN.add(OrderUPUN);

                                                                        }
                                                                        // As in the registered branch, this does not wait
                                                                        // for the product line replies.
                                                                        Toast.makeText(getApplicationContext(), "تم إرسال طلبك بنجاح", Toast.LENGTH_LONG).show();
                                                                        Intent intent = new Intent(getApplicationContext(), BuyDone.class);
                                                                        startActivity(intent);

                                                                    } catch (JSONException e3) {
                                                                        Log.e("OrderUUNException", String.valueOf(e3));
                                                                        Toast.makeText(getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            Log.e("OrderUNVolleyError", String.valueOf(error));
                                                            Toast.makeText(getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                            requestOrderUN.add(OrderUN);
                                        } catch (JSONException e1) {
                                            // A reply without an ID shows the Already_Used message
                                            // instead of a connection error, and no order is sent.
                                            Log.e("AdduserUNJSONException", String.valueOf(e1));
                                            Toast.makeText(getApplicationContext(), R.string.Already_Used, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network failure while creating the user stops the chain here,
                                // before any order request.
                                Log.e("AdduserUNVolleyError", String.valueOf(error));
                                Toast.makeText(getApplicationContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                requestAddUser.add(AddUser);
            }else{
                Toast.makeText(this, R.string.truephone,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause closes this screen whenever another activity covers it, BuyDone
        // included, so going back from there does not return to the filled form.
        finish();
    }
}
