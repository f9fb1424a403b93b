/*
 * Parses the region list from a local JSON file into level 1 DivisionModel entries, each holding
 * its level 2 children, and caches it in a static field. get calls readJson, then parse for each
 * top-level entry, and parse calls parseChildren on that entry's nested city array.
 */
package com.zenlemex.chatapp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlemex.login.model.MFConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.view.Division;

import tv.zenlemex.core.util.CloseUtils;

public class Divisions {
    private static List<DivisionModel> divisions;

    public static List<DivisionModel> get(Context context) {
        // Only a list parsed without a JSONException is cached; an empty read or a JSON error
        // returns a list that is not kept, so the next call reads the file again.
        if (divisions != null) {
            return divisions;
        }

        List<DivisionModel> list = new ArrayList<>(4000);

        try {
            String jsonStringData = readJson(context);
            if (TextUtils.isEmpty(jsonStringData)) {
                return list;
            }

            JSONObject object = new JSONObject(jsonStringData);
            // Expects an object whose cityList member holds an array, read as text and parsed
            // again; readJson's "[]" fallback is not an object, so it lands in the catch and
            // yields an empty list.
            String cities = object.getString("cityList");
            JSONArray jsonArray = new JSONArray(cities);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                DivisionModel config = parse(obj);
                list.add(config);
            }
            divisions = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    private static DivisionModel parse(JSONObject object) {
        DivisionModel model = new DivisionModel();
        // A missing key stops filling at that point, and the partly filled model is still returned
        // and added to the list.
        try {
            model.id = object.getInt("id");
            model.name = object.getString("name");
            model.lvl = 1;
            model.parent = null;
            model.parentId = object.getInt("parentId");
            model.children = new ArrayList<>();
            String childString = object.getString("city");
            parseChildren(model, model.children, childString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    private static void parseChildren(DivisionModel parent, List<Division> model, String string) {
        try {
            // A child that fails to parse ends the loop, keeping the children read before it.
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                DivisionModel submodel = new DivisionModel();
                submodel.id = object.getInt("id");
                submodel.name = object.getString("name");
                submodel.lvl = 2;
                submodel.parent = parent;
                submodel.parentId = object.getInt("parentId");
                model.add(submodel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String readJson(Context context) {
        InputStream is = null;
        try {
            File file = MFConfig.getInstance().getLocalBaseInfoFile();
            if (file == null || !file.exists()) {
                return null;
            }

            is = new FileInputStream(file);
            // The buffer is sized from available(), and the string is built from the bytes
            // actually read, in the platform default charset.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            int bytesRead = is.read(buffer);
            is.close();
            return new String(buffer, 0, bytesRead);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(is);
        }
        // Reached only after an IOException; a missing file returns null above instead.
        return "[]";
    }
}
