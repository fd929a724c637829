/*
 * Lets the user pick a province, a city and a district through three chained list dialogs, each
 * opened from a click in the one before. The three names go to a ProvinceCheckClickListener in one
 * call. The region tree is read once from a JSON asset and cached on the instance. Province and
 * city entries are objects with a name and a child array, while districts are plain strings.
 */
package com.evnetix.cailgou.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 省市区选择：依次选择省、市、区，数据来自 assets/province.json
 * 格式：[{"name":"省","city":[{"name":"市","area":["区", ...]}, ...]}, ...]
 */
public class ProvinceUtils {

    private static final String FILE_NAME = "province.json";

    private Context context;
    private ProvinceCheckClickListener listener;
    /**
     * Null until the first show; after that it is reused for later calls on this instance.
     */
    private JSONArray provinceList;

    public ProvinceUtils(Context context, ProvinceCheckClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        if (provinceList == null) {
            // Loaded lazily on the first show, on the thread that calls it.
            provinceList = loadData();
        }
        choose("选择省份", provinceList, new OnChoose() {
            @Override
            public void onChoose(final JSONObject province) {
                choose("选择城市", province.getJSONArray("city"), new OnChoose() {
                    @Override
                    public void onChoose(final JSONObject city) {
                        // Districts are plain strings, so they skip choose and go straight into a
                        // dialog; the clicked index picks the string.
                        final JSONArray areas = city.getJSONArray("area");
                        new AlertDialog.Builder(context)
                                .setTitle("选择区县")
                                .setItems(areas.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The province and city objects captured by the enclosing
                                        // callbacks supply their names, so all three choices
                                        // arrive together.
                                        listener.onCheckListener(province.getString("name"),
                                                city.getString("name"), areas.getString(which));
                                    }
                                })
                                .show();
                    }
                });
            }
        });
    }

    private void choose(String title, final JSONArray list, final OnChoose onChoose) {
        // Each entry must be an object with a name key. names[i] matches list index i, so which
        // maps straight back to the chosen object.
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.getJSONObject(i).getString("name");
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChoose.onChoose(list.getJSONObject(which));
                    }
                })
                .show();
    }

    private JSONArray loadData() {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered before decoding as UTF-8, so a multibyte character split
            // across two 4096-byte reads still decodes correctly.
            return JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            // The empty array is cached by show, so later calls show an empty province list and do
            // not retry reading.
            return new JSONArray();
        }
    }

    private interface OnChoose {
        void onChoose(JSONObject item);
    }

    public interface ProvinceCheckClickListener {
        void onCheckListener(String province, String city, String district);
    }
}
