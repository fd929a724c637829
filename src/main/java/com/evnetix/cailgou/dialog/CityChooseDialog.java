/*
 * Shows a bottom-anchored, screen-wide dialog with three linked pickers for province, city and
 * district, read from a SQLite database copied once from the app assets. The constructor inflates
 * and binds the layout, and initViewMethod then fills the pickers in order: provinces, the cities
 * of the first province, then the districts of the first city. Each load fills a parallel pair: a
 * label array and a BeanCity list, so a picker value is also the list index. Moving a picker
 * reloads the levels below it, and confirming sends the full names of the three selections to the
 * callback.
 */
package com.evnetix.cailgou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.entity.personal.BeanCity;
import com.nortalin.sdk.ui.numberpicker.NumberPicker;
import com.nortalin.sdk.util.FileUtil;
import com.nortalin.sdk.util.InfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Description : 城市区域选择
 */
public class CityChooseDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    /**
     * Each list holds the id and full name of the rows behind one picker, in cursor order, so
     * entry i matches label i of the same level. Every reload replaces the list with a new one.
     */
    private ArrayList<BeanCity> listProvice;
    private ArrayList<BeanCity> listCity;
    private ArrayList<BeanCity> listSquer;
    /**
     * Labels shown in the pickers; names longer than seven characters are cut here but kept whole
     * in the lists.
     */
    private String[] arrayprovice, arraycity, arraysquer;

    @Bind(R.id.dialog_city_choose_provice)
    NumberPicker proviceNumberPicker;
    @Bind(R.id.dialog_city_choose_city)
    NumberPicker cityNumberPicker;
    @Bind(R.id.dialog_city_choose_squre)
    NumberPicker squreNumberPicker;
    @Bind(R.id.dialog_city_choose_ensure)
    TextView ensure;

    /**
     * Receives the chosen names on confirm; while it is null, confirm only closes the dialog.
     */
    private ProviceChooseCallback proviceChooseCallback;

    public ProviceChooseCallback getProviceChooseCallback() {
        return proviceChooseCallback;
    }

    public void setProviceChooseCallback(ProviceChooseCallback proviceChooseCallback) {
        this.proviceChooseCallback = proviceChooseCallback;
    }

    public CityChooseDialog(Context context) {
        this(context, 0);
    }

    private Context mContext;

    public CityChooseDialog(Context context, int themeResId) {
        super(context, R.style.numberchoosedialog);
        mContext = context;
        // The layout is bound before anything else, so the pickers exist when initViewMethod runs
        // at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city_choose, null);
        ButterKnife.bind(this, view);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // A minimum width equal to the screen width plus bottom gravity make the dialog span the
        // screen at its lower edge; onWindowAttributesChanged applies the edited attributes.
        int cFullFillWidth = InfoUtil.getScreenWidth();
        view.setMinimumWidth(cFullFillWidth);
        lp.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(lp);
        setContentView(view);
        initViewMethod();
    }

    private void initViewMethod() {
        //初始化控件
        proviceNumberPicker.setFocusable(false);
        proviceNumberPicker.setFocusableInTouchMode(true);
        proviceNumberPicker.getChildAt(0).setFocusable(false);
        proviceNumberPicker.setOnValueChangedListener(this);
        cityNumberPicker.setFocusable(false);
        cityNumberPicker.setFocusableInTouchMode(true);
        cityNumberPicker.getChildAt(0).setFocusable(false);
        cityNumberPicker.setOnValueChangedListener(this);
        squreNumberPicker.setFocusable(false);
        squreNumberPicker.setFocusableInTouchMode(true);
        squreNumberPicker.getChildAt(0).setFocusable(false);
        squreNumberPicker.setOnValueChangedListener(this);

        // The copy must come first, because the loaders open the file read-only. The next calls
        // take get(0) on both lists, so they need at least one province, and a first province with
        // at least one city.
        readCityDataMethod();
        getProviceMethod();
        getCitysMethod(listProvice.get(0).getId());
        getSquerMethod(listCity.get(0).getId());
        //先改变再复位区域选择器的值
        squreNumberPicker.setValue(1);
        squreNumberPicker.setValue(0);
    }

    /**
     * 获取省数据
     */
    private void getProviceMethod() {
        // Level 1 rows of the city table are the provinces. Cities and districts are found later
        // by their upid matching a parent id.
        File dbfold = FileUtil.creatRootLogFile("Db");
        File citydb = new File(dbfold, "Citys.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(citydb.toString(), null,
                SQLiteDatabase.OPEN_READONLY);
        listProvice = new ArrayList<>();
        String[] array = null;
        if (db != null) {
            String tableName = "city";
            String[] columns = {"name", "id"};
            String selection = "level = ? ";
            String[] selectionArgs = {"1"};
            String orderBy = null;
            String groupBy = null;
            String having = null;

            Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);

            array = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String showName = name;
                // Example: a name of 8 characters shows as its first 6 plus "...", 9 in all; a
                // name of 7 or fewer is shown unchanged.
                if (name.length() > 7) {
                    //如果省份名称太长对名字进行截取即可
                    showName = name.substring(0, 6) + "...";
                }
                array[i] = showName;
                BeanCity beanCity = new BeanCity();
                beanCity.setId(cursor.getString(1));
                beanCity.setName(name);
                listProvice.add(beanCity);
                i++;
            }
            cursor.close();
        }
        db.close();
        arrayprovice = array;

        proviceNumberPicker.setDisplayedValues(arrayprovice);
        proviceNumberPicker.setMinValue(0);
        proviceNumberPicker.setMaxValue(arrayprovice.length - 1);
        proviceNumberPicker.setValue(0);
    }


    /**
     * 获取城市数据
     *
     * @param proviceId
     */
    private void getCitysMethod(String proviceId) {
        File dbfold = FileUtil.creatRootLogFile("Db");
        File citydb = new File(dbfold, "Citys.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(citydb.toString(), null,
                SQLiteDatabase.OPEN_READONLY);
        listCity = new ArrayList<>();
        String[] array = null;
        if (db != null) {
            String tableName = "city";
            String[] columns = {"name", "id"};
            // Cities are the rows whose upid equals the province id; getSquerMethod runs the same
            // query one level down with a city id.
            String selection = "upid = ? ";
            String[] selectionArgs = {proviceId};

            Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
            array = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String showName = name;
                if (name.length() > 7) {
                    //如果名称太长对名字进行截取即可
                    showName = name.substring(0, 6) + "...";
                }
                array[i] = showName;
                BeanCity beanCity = new BeanCity();
                beanCity.setId(cursor.getString(1));
                beanCity.setName(name);
                listCity.add(beanCity);
                i++;
            }
            cursor.close();
        }
        db.close();
        arraycity = array;

        // When the current upper bound reaches past the new labels, the range is shrunk first, so
        // it never covers more entries than the label array. Example: after a province with 10
        // cities (max 9), one with 3 gets max 2 here, then its 3 labels.
        if (cityNumberPicker.getMaxValue() >= arraycity.length) {
            cityNumberPicker.setMinValue(0);
            if (arraycity.length > 0)
                cityNumberPicker.setMaxValue(arraycity.length - 1);
            else {
                cityNumberPicker.setMaxValue(0);
            }
        }
        // With no cities the picker gets one blank label and the range 0 to 0, while listCity
        // stays empty.
        if (arraycity.length > 0)
            cityNumberPicker.setDisplayedValues(arraycity);
        else {
            cityNumberPicker.setDisplayedValues(new String[]{" "});
        }
        // Setting the range after the labels also covers growing from a shorter list, and the
        // selection returns to the first entry.
        cityNumberPicker.setMinValue(0);
        if (arraycity.length > 0)
            cityNumberPicker.setMaxValue(arraycity.length - 1);
        else {
            cityNumberPicker.setMaxValue(0);
        }
        cityNumberPicker.setValue(0);
    }


    /**
     * 获取区域数据
     *
     * @param cityId
     */
    private void getSquerMethod(String cityId) {
        File dbfold = FileUtil.creatRootLogFile("Db");
        File citydb = new File(dbfold, "Citys.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(citydb.toString(), null,
                SQLiteDatabase.OPEN_READONLY);
        listSquer = new ArrayList<>();
        String[] array = null;
        if (db != null) {
            String tableName = "city";
            String[] columns = {"name", "id"};
            String selection = "upid = ? ";
            String[] selectionArgs = {cityId};

            Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
            array = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String showName = name;
                if (name.length() > 7) {
                    //如果名称太长对名字进行截取即可
                    showName = name.substring(0, 6) + "...";
                }
                array[i] = showName;
                BeanCity beanCity = new BeanCity();
                beanCity.setId(cursor.getString(1));
                beanCity.setName(name);
                listSquer.add(beanCity);
                i++;
            }
            cursor.close();
        }
        db.close();
        arraysquer = array;

        // Same shrink-before-relabel order as the city picker. An empty result leaves one blank
        // label and the range 0 to 0.
        if (squreNumberPicker.getMaxValue() >= arraysquer.length) {
            squreNumberPicker.setMinValue(0);
            if (arraysquer.length > 0)
                squreNumberPicker.setMaxValue(arraysquer.length - 1);
            else {
                squreNumberPicker.setMaxValue(0);
            }
        }
        if (arraysquer.length > 0)
            squreNumberPicker.setDisplayedValues(arraysquer);
        else {
            squreNumberPicker.setDisplayedValues(new String[]{" "});
        }
        squreNumberPicker.setMinValue(0);
        if (arraysquer.length > 0)
            squreNumberPicker.setMaxValue(arraysquer.length - 1);
        else {
            squreNumberPicker.setMaxValue(0);
        }
        squreNumberPicker.setValue(0);
    }


    /**
     * Copies Citys.db from the assets into the Db folder only when no file exists there, so later
     * dialogs reuse the first copy.
     */
    private void readCityDataMethod() {
        File dbfold = FileUtil.creatRootLogFile("Db");
        File citydb = new File(dbfold, "Citys.db");
        if (!citydb.exists()) {
            InputStream istream = null;
            OutputStream ostream = null;
            try {
                citydb.createNewFile();
                istream = mContext.getAssets()
                        .open("Citys.db");
                ostream = new FileOutputStream(citydb);
                // 保存文件
                byte b[] = new byte[1024];
                int j = 0;
                while ((j = istream.read(b)) > 0) {
                    ostream.write(b, 0, j);
                }
                istream.close();
                ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting after a failure makes the next existence check see no file, so the copy
                // is redone instead of a partial database being opened.
                citydb.delete();
            } finally {
                // Closes whichever stream was open when the copy stopped partway; after a full
                // copy both were already closed above.
                try {
                    if (istream != null)
                        istream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (ostream != null)
                        ostream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both buttons dismiss first. Confirm then uses each picker value as an index into its list
     * and passes the full, untruncated names. City and district are empty strings when their list
     * is empty.
     */
    @OnClick({R.id.dialog_city_choose_cancle, R.id.dialog_city_choose_ensure})
    public void onClickMethod(View view) {
        switch (view.getId()) {
            case R.id.dialog_city_choose_cancle:
                if (isShowing())
                    dismiss();
                break;
            case R.id.dialog_city_choose_ensure:
                if (isShowing())
                    dismiss();
                if (proviceChooseCallback != null) {
                    String provice = listProvice.get(proviceNumberPicker.getValue()).getName();
                    String city = "";
                    if (listCity != null && listCity.size() > 0) {
                        city = listCity.get(cityNumberPicker.getValue()).getName();
                    }
                    String square = "";
                    if (listSquer != null && listSquer.size() > 0) {
                        square = listSquer.get(squreNumberPicker.getValue()).getName();
                    }
                    proviceChooseCallback.onProviceChooseCallback(provice, city, square);
                }
                break;
        }
    }

    /**
     * A new province reloads its cities and then the districts of its first city. A new city
     * reloads its districts, and a district change needs nothing. newVal indexes the list of the
     * picker that moved.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.dialog_city_choose_provice://省份
                getCitysMethod(listProvice.get(newVal).getId());
                if (listCity.size() > 0) {
                    getSquerMethod(listCity.get(0).getId());
                } else {
                    // A province with no cities gets an empty district list and one blank label,
                    // so confirm sends an empty district.
                    listSquer = new ArrayList<>();
                    arraysquer = new String[0];
                    squreNumberPicker.setMinValue(0);
                    squreNumberPicker.setMaxValue(0);
                    squreNumberPicker.setDisplayedValues(new String[]{" "});
                    squreNumberPicker.setValue(0);
                }
                break;
            case R.id.dialog_city_choose_city://城市
                getSquerMethod(listCity.get(newVal).getId());
                break;
            case R.id.dialog_city_choose_squre://区域
                break;
        }
    }

}
