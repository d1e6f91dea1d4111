/*
 * Holds app-wide shared state: static values such as the base URL and a home playlist list, plus
 * instance fields reached through the single lazily created object from getInstance. Also offers a
 * helper that hides the soft keyboard for a given text field.
 */
package com.fendaren.admin.afterbuzztv.Helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fendaren.admin.afterbuzztv.BeanCollection.EpisodeLiseBean;
import com.fendaren.admin.afterbuzztv.BeanCollection.HomePlayListBean;

import java.util.ArrayList;

public class Constant {
    /**
     * shared instance, created lazily
     */
    public static Constant _instance;

    /**
     * Creates the instance on first call and returns that same object afterwards, so instance
     * fields like DEVICE_ID act as shared state.
     */
    public static Constant getInstance() {
        if (_instance == null) {
            _instance = new Constant();
        }
        return _instance;
    }

    /**
     * @urls set base url and service name
     */

    public static String BaseURL = "http://www.afterbuzztv.com/custom-api/";
    public static CharSequence tempoChar;
    public static String episodeImage;

    public static String getSubCategory = "custom-api/?action=get-subcategory&taxo-id=28";
    public static ArrayList<HomePlayListBean> homePlayListBeen = new ArrayList<>();

    public static void keyboardHide(Context context, EditText edRef)
    {
        // Any exception, such as one from a null context or field, is printed and swallowed, so
        // callers never see a failure.
        try {
            InputMethodManager imm = (InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edRef.getWindowToken(), 0);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public String SORT_Order_ = "";
    public String ORDER_TYPE;
    public String DEVICE_ID = "";
    public String DEVICE_ID_COPY;
    public ArrayList<HomePlayListBean> myShowPlayListBeen = new ArrayList<>();

    public ArrayList<EpisodeLiseBean> episodeLiseBeen = new ArrayList<>();

}
