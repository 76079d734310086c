package com.android.utils.hades.schedule;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.utils.hades.sdk.Sdk;
import com.android.utils.hades.sdk.Strings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.eldedor.android.mediation.api.IFunctionConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * use this class to fetch the function config of a function id and parse it into rules
 */
public class ConfigFetchTask extends AsyncTask{
    private static final String TAG = RuleManager.TAG;

    private ResultListener listener;

    private int functionId;

    private RuleManager.RuleParser parser;


    public ConfigFetchTask(int functionId, RuleManager.RuleParser parser) {
        this.functionId = functionId;
        this.parser = parser;
    }

    /**
     * query the function config, returns the rules json string, or null if it can't be fetched
     */
    protected String fetchConfig(Object... params) {
        if (functionId <= 0 || parser == null) {
            // the function id is invalid, no reason to query for it
            return null;

        } else {
            IFunctionConfig config = null;
            try {
                config = Sdk.mediation.getMediationManager().updateFunctionConfig(functionId);
            }catch (Throwable t){
                // treated as no config
            }
            if (config == null || config.getVersion() == null) {
                // we fail to get the function config, returns null
                return null;

            } else {
                String result = null;
                if (!TextUtils.isEmpty(config.getFunctionConfig())) {
                    result = config.getFunctionConfig();

                } else {
                    // the config is empty, simply assign a value which can be parsed as a json
                    // array
                    result = new JSONArray().toString();
                }
                return result;
            }
        }
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);

        if (result == null || parser == null) {
            return;
        }

        // add function id to result
        JSONArray array = addIdToRules(result, functionId);
        if (array == null) {
            // return null on parse error
            return;
        }

        // get parsed result
        List<ScheduleRule> rules = parser.parse(array);

        // call back listener
        if (listener != null) {
            listener.onRulesFetched(functionId, rules);
        }
    }

    /**
     * add the function id to each rule object
     */
    private static JSONArray addIdToRules(String array, int id) {
        try{
            JSONArray jsonArray = new JSONArray(array);
            JSONArray newArray = new JSONArray();

            for (int i =0; i < jsonArray.length(); i ++) {
                // add function id to each one
                JSONObject object = jsonArray.getJSONObject(i);
                object.put(Strings.decode(""), id);
                newArray.put(object);
            }

            return newArray;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchConfig(objects);
    }

    @Override
    protected void onPostExecute(Object value) {
        String result = (String) value;
        handleResult(result);
    }

    interface ResultListener {

        /**
         * when the rules is fetched.
         */
        void onRulesFetched(int id, List<ScheduleRule> rules);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
