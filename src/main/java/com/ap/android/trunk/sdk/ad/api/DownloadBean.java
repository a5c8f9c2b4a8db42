/*
 * Parses a backend JSON response into an integer status and a nested DataBean holding two strings
 * read from an inner object. parse builds the whole object or nothing: any missing key or
 * malformed JSON is handed to CoreUtils.handleExceptions and yields null.
 */
package com.ap.android.trunk.sdk.ad.api;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 后台返回下载信息json解析类。
 */
public class DownloadBean {

    /**
     * The default of -1 keeps isSuccess false for an instance whose status was never read.
     */
    private int status = -1; //状态
    private DataBean data; //下载信息

    /**
     * 状态值为0时返回true
     */
    private boolean isSuccess() {
        return status == 0;
    }

    /**
     * 返回下载信息
     */
    private DataBean getData() {
        return data;
    }

    /**
     * json解析，解析失败时返回null
     *
     * @param json 后台响应json
     */
    private static DownloadBean parse(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getJSONObject, getInt and getString throw JSONException when a key is missing, so
            // every field read here is required.
            JSONObject keyInfo = jsonObj.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}));
            DownloadBean info = new DownloadBean();
            DataBean dataBean = new DataBean();
            info.data = dataBean;
            // The partly filled object is discarded on any exception, so assigning data before
            // status has no effect on callers.
            info.status = jsonObj.getInt(StringFog.a(new byte[]{}, new byte[]{}));
            dataBean.content = keyInfo.getString(StringFog.a(new byte[]{}, new byte[]{}));
            dataBean.value = keyInfo.getString(StringFog.a(new byte[]{}, new byte[]{}));
            return info;
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
            return null;
        }
    }

    /**
     * 保存下载信息类。
     */
    @SuppressWarnings("unused")
    public static class DataBean implements Serializable {
        private String value;
        private String content;

        private String getValue() {
            return value;
        }

        @SuppressWarnings("UnusedReturnValue")
        private String getContent() {
            return content;
        }

        @Override
        public String toString() {
            // Prints both fields, each wrapped in single quotes, followed by a closing brace.
            return StringFog.a(new byte[]{}, new byte[]{}) + value + '\''
                    + StringFog.a(new byte[]{}, new byte[]{}) + content + '\''
                    + '}';
        }
    }
}
