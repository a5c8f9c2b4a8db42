/*
 * Defines the SDK's numeric status codes for initialization, general SDK, network and ad-request
 * failures, and maps each code to a message string. The static initializer fills a private map
 * once, when the class is first initialized, storing one StringFog.a result per code. Callers then
 * pass a code to getErrorMsg to get its message. The map is never changed after the static block,
 * so every lookup reads the same entries.
 */
package com.ap.android.trunk.sdk.core.others;

import com.ap.android.trunk.sdk.StringFog;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {

    /**
     * Codes 59802 to 59806 cover problems found while setting the SDK up: repeated init, app id,
     * init parameters, device blocking and the process the SDK is initialized on.
     */
    public static final int APSDK_STATUS_CODE_REPEAT_INIT = 59802;
    public static final int APSDK_STATUS_CODE_APP_ID_ERROR = 59803;
    public static final int APSDK_STATUS_CODE_INIT_PARAMS_ERROR = 59804;

    public static final int APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE = 59805;
    /**
     * This is the only constant with no entry in errorMap, so getErrorMsg(59806) returns the empty
     * string.
     */
    public static final int APSDK_STATUS_CODE_SDK_INIT_ON_SEPERATE_PROCESS_NOT_ALLOWED = 59806;


    /**
     * The 59991 to 59999 block covers SDK state, configuration, request path, network and server
     * failures, with 59999 as the catch-all unknown status.
     */
    public static final int APSDK_STATUS_CODE_SDK_NOT_INITIALIZED = 59991; // SDK尚未初始化
    public static final int APSDK_STATUS_CODE_SDK_NOT_SUCCESSFULLY_INIT_YET = 59992; // SDK初始化尚未成功
    public static final int APSDK_STATUS_CODE_CONFIG_UNAVAILABLE = 59993; // 下发的配置数据不可用
    public static final int APSDK_STATUS_CODE_INVALID_REQUEST_PATH = 59994;
    public static final int APSDK_STATUS_CODE_NETWORK_UNAVAILABLE = 59995;
    public static final int APSDK_STATUS_CODE_NETWORK_TIMEOUT = 59996;
    public static final int APSDK_STATUS_CODE_INTERNAL_ERROR = 59997;
    public static final int APSDK_STATUS_CODE_SERVER_ERROR = 59998;
    public static final int APSDK_STATUS_CODE_UNKNOWN = 59999;

    //广告请求相关
    public static final int AP_AD_STATUS_CODE_NO_FILL = 51002;// 没有命中
    public static final int AP_AD_STATUS_CODE_DUPLICATE_REQUEST = 51003; // 重复请求频繁
    public static final int AP_AD_STATUS_CODE_MISSING_SLOT_CONFIG = 51005;// 缺少配置
    public static final int AP_AD_STATUS_CODE_AD_NOT_LOADED = 51006;// 没有加载，就展示
    public static final int AP_AD_STATUS_CODE_DUPLICATE_PRESENT = 51007;// 多次展示同一广告
    public static final int AP_AD_STATUS_CODE_SLOT_NOT_AVAILABLE = 51008;// 广告位标识无效
    public static final int AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE = 51009;// 需要强制设置横竖屏
    public static final int AD_ERROR_NATIVE_VIDEO_TYPE_MISMATCH_CODE = 56001; // native广告内视频回调类型与实际物料数据不一致

    public static final int AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL = 51011;// 开屏广告容器异常
    public static final int AP_AD_STATUS_CODE_MATERIAL_DATA_ERROR = 51012;// 物料数据异常
    public static final int AP_AD_STATUS_CODE_THREAD_ERROR = 51013;// 线程异常
    public static final int AP_AD_STATUS_CODE_NO_AVALIABLE_AD_PLATFORM = 56002; // 加载广告时，没有对应可用的广告平台
    public static final int AP_AD_STATUS_CODE_ASSEMBLE_VIEW_ERROR = 51014; // 组装广告view出错
    public static final int AP_AD_STATUS_CODE_TOO_FREQUENT = 51015; // 请求过于频繁
    public static final int AP_AD_STATUS_CODE_EXPOSURE_FAILURE = 51016; // 曝光失败

    /**
     * Keys are the int constants above, autoboxed to Integer. All keys are distinct, so no put in
     * the static block overwrites an earlier one.
     */
    private static final Map<Integer, String> errorMap = new HashMap<>();

    static {
        // Each StringFog.a call runs once, during class initialization, and its result is stored.
        // Put order does not matter for lookups, because HashMap retrieval depends only on the
        // key.
        errorMap.put(AP_AD_STATUS_CODE_NO_FILL, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_DUPLICATE_REQUEST, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_MISSING_SLOT_CONFIG, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_AD_NOT_LOADED, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_DUPLICATE_PRESENT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_SLOT_NOT_AVAILABLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AD_ERROR_NATIVE_VIDEO_TYPE_MISMATCH_CODE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_MATERIAL_DATA_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_THREAD_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_ASSEMBLE_VIEW_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_NO_AVALIABLE_AD_PLATFORM, StringFog.a(new byte[]{}, new byte[]{}));

        // The SDK status entries are added after the ad entries. Adding a new constant also needs
        // a put here, or getErrorMsg falls back to the empty string for it.
        errorMap.put(APSDK_STATUS_CODE_SDK_NOT_INITIALIZED, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SDK_NOT_SUCCESSFULLY_INIT_YET, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_CONFIG_UNAVAILABLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_INVALID_REQUEST_PATH, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_NETWORK_UNAVAILABLE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_NETWORK_TIMEOUT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_INTERNAL_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SERVER_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_UNKNOWN, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_INIT_PARAMS_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_REPEAT_INIT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_APP_ID_ERROR, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_TOO_FREQUENT, StringFog.a(new byte[]{}, new byte[]{}));
        errorMap.put(AP_AD_STATUS_CODE_EXPOSURE_FAILURE, StringFog.a(new byte[]{}, new byte[]{}));
    }

    /**
     * Looks the code up in errorMap and never returns null. For example, 51002 yields the stored
     * no-fill message, while 12345 (not a key) yields "".
     */
    public static String getErrorMsg(int code) {
        String message = errorMap.get(code);
        // HashMap.get returns null for an absent key. Replacing null with "" lets callers
        // concatenate or display the result without checking it.
        if (message == null) {
            message = "";
        }
        return message;
    }
}
