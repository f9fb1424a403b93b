/*
 * Drives one captcha verification through a chain of HTTP stages. startVerification sets up the
 * request state and the dialog, then sends api1 or uses a supplied api1 result; each handler
 * either stops with an error or fires the next request (gettype, get, ajax) before it shows the
 * captcha or posts a result to api2. The shared `active` flag ties the stages together: any
 * failure clears it, and a later handler that finds it cleared reports a timeout instead of going
 * on. StatusRecorder keeps a "1"/"0" per stage, and buildResultJson turns these into the report
 * handed to the listener.
 */
package com.geetest.sdk.Bind;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.geetest.sdk.CaptchaRequest;
import com.geetest.sdk.CaptchaResult;
import com.geetest.sdk.GeetestState;
import com.geetest.sdk.HttpRequest;
import com.geetest.sdk.LifecycleHelper;
import com.geetest.sdk.Logger;
import com.geetest.sdk.ParamEncoder;
import com.geetest.sdk.RequestParams;
import com.geetest.sdk.ResourceKeys;
import com.geetest.sdk.SensorFlag;
import com.geetest.sdk.StatusRecorder;
import com.geetest.sdk.TimeoutConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one verification run at a time; startVerification overwrites every per-run
 * field, so a second call abandons the first run.
 */
public class CaptchaController {
  private GeetestRequest config;
  private String challenge;
  private String gt;
  private String secCode;
  private String status;
  private String rawResult;
  /**
   * Used in handleAjaxResponse: a status found in this string by `contains` means a visible
   * captcha must be shown.
   */
  private String statusCodes;
  private String validate;
  private TimeoutConfig timeoutConfig;
  private GeetestDialog dialog;
  private boolean customApi1Enabled = false;
  private boolean active = true; // 表示极验工作状态
  private Context activity;
  private Context appContext;
  private String language;
  private Map<String, Integer> aspectRatios = new HashMap<>(); // 服务端返回的宽高比例

  private RequestParams requestBuilder;
  private StatusRecorder stats;
  private boolean cancelled = false;
  /**
   * Read only when customApi1Enabled is set; it then replaces the api1 network response.
   */
  JSONObject customResult;
  private CaptchaListener listener;
  /**
   * Captured in startVerification and later passed to sendAjax, together with cacheKey.
   */
  private String sessionId;

  private String cacheKey;


  /**
   * Wires app-wide helpers to the application context so they outlive any one Activity;
   * releaseCallbacks undoes the same three steps.
   */
  public CaptchaController(Context context) {

    this.appContext = context.getApplicationContext();
    ((Application) context.getApplicationContext())
        .registerActivityLifecycleCallbacks(LifecycleHelper.getInstance());
    LifecycleHelper.getInstance().start();
    BindManager.getInstance(context.getApplicationContext()).init();
    SharedPreferences sharedPreferences = context.getSharedPreferences("mydata", Context.MODE_PRIVATE);
    String uuid = sharedPreferences.getString("uuid", "unknown");
    // "unknown" is the default for a missing key, so a random id is stored only on the first run
    // and kept after that.
    if ("unknown".equals(uuid)) {
      String msg = UUID.randomUUID().toString();
      sharedPreferences.edit().putString("uuid", msg).apply();
    }
    this.timeoutConfig = new TimeoutConfig();
  }

  /**
   * Does nothing unless the run is still active and a dialog exists; the aspectRatio value comes
   * from the gettype response, keyed by status.
   */
  private void showCaptcha(int aspectRatio) {
      Logger.debug("Geetest", "openGtTest调用");
    if (active && dialog != null) {
        CaptchaRequest request = new CaptchaRequest(challenge, gt, secCode, status, rawResult, statusCodes, aspectRatio);
      TimeoutConfig timeouts = this.timeoutConfig != null ? this.timeoutConfig :
        new TimeoutConfig();
      this.dialog.startCaptcha(request, timeouts, config.getApiKey(), isCancelled());
    }
  }

  /**
   * This is the last stage. A null body or an already cleared run ends with error 209. With no
   * listener, the body is dropped quietly.
   */
  private void handleApi2Response(String responseBody) {
    if (responseBody == null || !active) {
      active = false;
      ResourceKeys res = new ResourceKeys();
      this.showError("网络超时", res.getNetworkTimeoutRes(), "209");
        Logger.debug("Geetest", "api2接口返回值为null(一键通过)，错误码为：209");
      return;
    }
    if (listener == null) {
      return;
    }

    listener.onResponse(responseBody);
      Logger.info("Geetest", "api2请求成功(一键通过),返回值:" + responseBody);
  }

  /**
   * The listener sees the raw api1 JSON before the null check, so it can also receive null;
   * without a listener nothing, not even stats, is recorded.
   */
  private void handleApi1Response(JSONObject json) {
    if (listener == null) return;

    listener.onApi1Response(json);

    if (json == null || !active) {
      active = false;
      stats.setApi1("0");
      String errorCode = "205";
      ResourceKeys res = new ResourceKeys();
      this.showError("网络超时", res.getNetworkTimeoutRes(), errorCode);
        Logger.debug("Geetest", "api1接口返回值为null，错误码为：" + errorCode);
      return;
    }
      Logger.info("Geetest", "api1请求成功,返回值:" + json);
    stats.setApi1("1");
    stats.setChallenge(this.config.getChallenge());
    stats.setGt(this.config.getGt());
    stats.setSuccess("" + this.config.needsGettype());
    challenge = this.config.getChallenge();
    gt = this.config.getGt();

    // The normal path needs gettype, then get, then ajax. The else branch builds a local fallback
    // result and skips every further stage.
    if (config.needsGettype()) {
      String url = "https://api.geetest.com/gettype.php" + "?gt="
        + this.config.getParams().getGt() + "&client_type=" + "android" +
        "&lang=" + language;
      HttpRequest.sendGettype(appContext, url, this.config,
          (code,message,response)-> {
                if (response == null || !active) {
                  active = false;
                  stats.setGettypeStatus("0");
                  String errorCode = "206";
                    showError("网络超时", ResourceKeys.getNetworkTimeoutRes(),
                              errorCode);
                    Logger.debug("Geetest", "gettype接口返回值为null，错误码为：" + errorCode);
                  return;
                }
                Logger.info("Geetest", "gettype请求成功,返回值:" + response);
                stats.setGettypeStatus("1");
                try {
                    JSONObject dataJson = response.getJSONObject("data");
                    // aspect_radio maps captcha type to an integer ratio; handleAjaxResponse later
                    // looks it up by the ajax status.
                    JSONObject js = dataJson.getJSONObject("aspect_radio");

                    if (js != null) {
                        Iterator<String> keys = js.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            int value = (int) js.get(key);
                            aspectRatios.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpRequest.sendGet(appContext, null, this.config,
                        (code1, message1, response1) -> {
                            handleGetResponse(response1);
                        });

            });
    } else {
      // Fallback result: the challenge field carries gt, and validate is md5(gt), so for a gt of
      // "abc" validate is the 32-character hex digest and seccode is that digest plus "|jordan".
      JSONObject resultJson = new JSONObject();
      String Toendcode = md5(gt);
      try {
        resultJson.put("geetest_challenge", gt);
        resultJson.put("geetest_validate", Toendcode);
        resultJson.put("geetest_seccode", Toendcode + "|jordan");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Listeners that post to their own server get the JSON directly; otherwise it goes through
      // sendApi2 tagged "downTime".
      if (listener.isCustomApi2()){
          Logger.debug("Geetest", "用户使用自定义api2(宕机情况)");
          listener.notifyCustomResult(true, "" + resultJson);
      }else {
          listener.setValidate("" + resultJson);

          Map<String, Object> stringObjectMap = null;
          if (listener != null) {
              stringObjectMap = listener.getRequestParams();
          }
          HttpRequest.sendApi2(appContext, null, "downTime", stringObjectMap, this.config,
                  (code, message, response) -> handleApi2Response(response));
      }
      // "DownTime" marks the report without adding an error key, because buildResultJson skips
      // that value.
      listener.onReport(buildResultJson("DownTime"));
    }
  }


  /**
   * Failure here reports error 207. On success, the secCode and rawResult values copied from
   * config are what showCaptcha later sends to the dialog.
   */
  private void handleGetResponse(JSONObject response) {
    if (response == null || !active) {
      active = false;
      stats.setGetStatus("0");
      String errorCode = "207";
      this.showError("网络超时", ResourceKeys.getNetworkTimeoutRes(), errorCode);
        Logger.debug("Geetest", "get接口返回值为null，错误码为：" + errorCode);
      return;
    }
      Logger.info("Geetest", "get请求成功,返回值:" + response);
    stats.setGetStatus("1");
    boolean sensorsEnabled = this.config.isSensorEnabled();
    // Turns sensors on or off from the flag that the get response stored in config.
    new SensorFlag().setEnabled(sensorsEnabled);
    secCode = this.config.getSecCode();
    rawResult = this.config.getRawResult();
    Map<String, Object> stringObjectMap = null;
    if (listener != null) {
      stringObjectMap = listener.getAjaxParams();
    }
    // 传递 sessionId 和 cacheKey 到 sendAjax
    HttpRequest.sendAjax(appContext, cacheKey, sessionId, config, stringObjectMap,
            (code, message, response1) -> handleAjaxResponse(response1));
  }

    /**
     * Branches on config status: "success" is a pass with no visible challenge, "forbidden" ends
     * with error 200, and any status listed in statusCodes opens the captcha. Any other status
     * does nothing.
     */
    private void handleAjaxResponse(JSONObject result) {
    if (result == null || !active) {
      stats.setAjaxStatus("0");
      active = false;
      String errorCode = "208";
      ResourceKeys res = new ResourceKeys();
      this.showError("网络超时", res.getNetworkTimeoutRes(), errorCode);
        Logger.debug("Geetest", "ajax接口返回值为null，错误码为：" + errorCode);
      return;
    }
      Logger.info("Geetest", "ajax请求成功,返回值:" + result);
    status = this.config.getStatus();
    statusCodes = this.config.getStatusCodes();
    stats.setAjaxStatus("1");
    stats.setStatus(status);
    if (status.equals("success")) {
      // The seccode is built the same way as in the fallback path, validate plus "|jordan", and
      // the api2 request is tagged "one".
      validate = this.config.getValidate();
      JSONObject resultMap = new JSONObject();
      try {
        resultMap.put("geetest_challenge", challenge);
        resultMap.put("geetest_validate", validate);
        resultMap.put("geetest_seccode", validate + "|jordan");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (listener != null) {
        if (listener.isCustomApi2()){
            Logger.debug("Geetest", "用户使用自定义api2(一键通过)");
            listener.notifyCustomResult(true, "" + resultMap);
        }else {
            listener.setValidate("" + resultMap);
            Map<String, Object> stringObjectMap = null;
            if (listener != null) {
                stringObjectMap = listener.getRequestParams();
            }
            HttpRequest.sendApi2(appContext, null, "one", stringObjectMap,
                    this.config, (code, message, response) -> this.handleApi2Response(response));
        }
        listener.onReport(buildResultJson(""));
      }
    } else if (status.equals("forbidden")) {
      active = false;
      stats.setAjaxStatus("0");
      String errorCode = "200";
      ResourceKeys res = new ResourceKeys();
      this.showError("网络超时", res.getNetworkTimeoutRes(), errorCode);
        Logger.debug("Geetest", "ajax接口被forbidden，错误码为：" + errorCode);
    } else if (statusCodes.contains(status)) {
      // If the map has entries but none for this status, unboxing the null Integer throws inside
      // showCaptcha's argument. The catch then tears the controller down through resetAll.
      if (aspectRatios != null && aspectRatios.size() > 0) {
        try {
          showCaptcha(aspectRatios.get(status));
        } catch (Exception e) {
          this.resetAll();
        }
      } else {
        try {
          showCaptcha(0);
        } catch (Exception e) {
          this.resetAll();
        }
      }
    }
  }

  /**
   * Returns the lowercase hex MD5 of gt's bytes in the platform default charset: 32 characters, or
   * "" for null or empty input or a missing algorithm.
   */
  public static String md5(String gt) {
    if (TextUtils.isEmpty(gt)) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");

      byte[] bytes = messageDigest.digest(gt.getBytes());

      for (byte b : bytes) {
        // The & 0xff stops sign extension: byte -16 becomes 240, which gives "f0" rather than
        // "fffffff0". A one-digit result such as "a" is padded to "0a".
        String str = Integer.toHexString(b & 0xff);

        if (str.length() == 1) {
          str = "0" + str;
        }

        sb.append(str);
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return "";
    }

    return sb.toString();
  }

  /**
   * Dismisses only a dialog that is currently showing.
   */
  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void refreshDialog() {
    if (dialog != null) {
      this.dialog.refresh();
    }
  }

  public void showVerifyFailed() {
    if (dialog != null) {
      this.dialog.showError("验证有误", "");
    }
  }

  /**
   * Undoes the registrations made in the constructor; startVerification also calls it at the start
   * of every run.
   */
  public void releaseCallbacks() {
    ((Application) appContext.getApplicationContext())
        .unregisterActivityLifecycleCallbacks(LifecycleHelper.getInstance());
    LifecycleHelper.getInstance().stop();
    BindManager.getInstance(appContext.getApplicationContext()).release();
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Falls back to 15000 when no timeout config exists; getReadTimeout likewise falls back to
   * 10000.
   */
  public int getConnectTimeout() {
    return timeoutConfig == null ? 15000 : timeoutConfig.getConnectTimeout();
  }

  /**
   * Order: stop the run and clear GeetestState, release the app-wide helpers, drop listener and
   * activity, then dismiss and release the dialog. With activity null, later showError calls do
   * nothing.
   */
  public void resetAll() {
    this.disableAndClear();
    releaseCallbacks();
    listener = null;
    activity = null;
    dismissDialog();
    if (dialog != null) {
      this.dialog.release();
    }
    dialog = null;
  }

  public int getReadTimeout() {
    return timeoutConfig == null ? 10000 : timeoutConfig.getReadTimeout();
  }

  public void enableCustomApi1() {
    this.customApi1Enabled = true;
  }

  /**
   * Has no effect when timeoutConfig is null; the same holds for setReadTimeout.
   */
  public void setConnectTimeout(int timeout) {
    if (timeoutConfig != null) {
      timeoutConfig.setConnectTimeout(timeout);
    }
  }

  /**
   * Opens an empty dialog ahead of startVerification. That dialog is what startVerification reuses
   * when custom api1 mode is on.
   */
  public void showDialog(Context context, String language) {
    if (language == null) {
      language = Locale.getDefault().getLanguage() == null ? "zh" :
        Locale.getDefault().getLanguage();
    }
    this.language = language;
    dialog = new GeetestDialog(context);
    dialog.setLanguage(language);

    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    window.setAttributes(params);
    dialog.show();
  }

  /**
   * context must be an Activity, because it is cast for isFinishing and runOnUiThread.
   */
  public void startVerification(Context context, String gt, String challenge,
                                String language,
                        CaptchaListener listener) {
      Logger.debug("Geetest", "-----------------------------------------------------------------------");
      Logger.debug("Geetest", "getGeetest被调用");
    this.listener = listener;
    this.activity = context;

    // 获取 session ID 和缓存键
    this.sessionId = LifecycleHelper.getInstance().getSessionId();
    // sessionId and cacheKey are read before disableAndClear and releaseCallbacks below, which
    // reset and stop the shared helpers.
    this.cacheKey = BindManager.getInstance(this.activity.getApplicationContext()).getCacheKey();


    // Clears the previous run first. active is set true again only after the new config exists, so
    // late callbacks from an old run see it cleared.
    this.disableAndClear();
    releaseCallbacks();
    if (language == null) {
      language = Locale.getDefault().getLanguage() == null ? "zh" :
        Locale.getDefault().getLanguage();
    }
    this.language = language;
    config = new GeetestRequest(gt, challenge, language);
    active = true;
    requestBuilder = new RequestParams();
    requestBuilder.setGt(gt);
    requestBuilder.setChallenge(challenge);
    requestBuilder.setLanguage(language);
    stats = new StatusRecorder();
    // If the Activity is finishing, no dialog listeners are set up, but the api1 request below is
    // still sent.
    if (!((Activity) this.activity).isFinishing()) {
      // In custom api1 mode no dialog is created here, so the one from an earlier showDialog call
      // must exist.
      if (!customApi1Enabled) {
        dismissDialog();
        dialog = new GeetestDialog(this.activity);
        dialog.setLanguage(language);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        dialog.show();
      }
        Logger.debug("Geetest", "正在智能检测...弹框弹出");
      // Status codes sent to the listener: 1 for close from inside the captcha, 2 for dialog
      // cancel, 3 for the back key.
      dialog.setOnCancelListener(dialog -> {
        if (this.listener != null) {
          this.listener.notifyStatus(2);
        }
      });

      dialog.setOnKeyListener((dialog, keyCode, event) -> {
        // Handling only the first press ignores auto-repeat. Returning true consumes the key so
        // the dialog does not also run its own cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          if (this.listener != null) {
            this.listener.notifyStatus(3);
          }
          this.dismissDialog();
          return true;
        }
        return false;
      });

      dialog.setCallback(new GeetestDialog.Callback() {
        // Keeps the uptimes of the last five touches, with the oldest at index 0; each touch
        // shifts the array left by one.
        long[] doneTimes = new long[5];

        @Override
        public void onReady() {
        }

        @Override
        public void onClose() {
          if (CaptchaController.this.listener != null) {
            CaptchaController.this.listener.notifyStatus(1);
          }
        }

        @Override
        public void onBack() {
        }

        @Override
        public void onRefresh() {
        }

        // A correct answer goes to the listener's own api2 or through sendApi2 tagged "app". A
        // wrong answer only resets the puzzle in the dialog.
        @Override
        public void onVerifyResult(boolean isSuccess, String validate) {
          if (isSuccess) {
              Logger.info("Geetest", "验证正确，并获取到二次验证的值：" + validate);
            if (CaptchaController.this.listener != null) {
              if (CaptchaController.this.listener.isCustomApi2()){
                  Logger.debug("Geetest", "用户使用自定义api2");
                  CaptchaController.this.listener.notifyCustomResult(isSuccess, validate);
              }else {
                  CaptchaController.this.listener.setValidate(validate);
                  String type = "app";
                  Map<String, Object> map = null;
                  if (CaptchaController.this.listener != null) {
                      map = CaptchaController.this.listener.getRequestParams();
                  }
                  HttpRequest.sendApi2(context, validate, type, map, config,
                          (code,messager,response) -> handleApi2Response(response));
              }
            }
          } else {
              Logger.debug("Geetest", "验证错误，导致晃动");
            if (null != dialog) {
              dialog.resetVerify();
            }
          }
        }

        // Records the verify stage before building the report, so the report includes the "r"
        // field.
        @Override
        public void onFinish(String code, Boolean isSuccess) {
          if (isSuccess) {
            if (CaptchaController.this.listener != null) {
              stats.setVerifyStatus("1");
              CaptchaController.this.listener.onComplete();
              CaptchaController.this.listener.onReport(buildResultJson(""));
            }
          } else {
            if (CaptchaController.this.listener != null) {
              stats.setVerifyStatus("0");
              CaptchaController.this.listener.onError(code);
              CaptchaController.this.listener.onReport(buildResultJson(code));
                Logger.debug("Geetest", "验证出现异常，错误码：" + code);
            }
          }
        }

        @Override
        public void onTouch() {
          // 记录最近五次触摸的时间
          System.arraycopy(doneTimes, 1, doneTimes, 0, doneTimes.length - 1);
          doneTimes[doneTimes.length - 1] = SystemClock.uptimeMillis();
          long oldestTouch = doneTimes[0];
          SystemClock.uptimeMillis();
        }
      });
    }
    // Sets the timeout of 5000 on this run's request config; the timeouts sent to the dialog come
    // from timeoutConfig.
    this.config.setTimeout(5000);
    // Errors can come from a network thread, so dialog and listener work is posted to the
    // Activity's UI thread.
    this.config.setErrorCallback(new GeetestRequest.ErrorCallback() {

      @Override
      public void onError(String errorMsg, String errorCode) {
        active = false;
        if (activity != null && !((Activity) activity).isFinishing()) {
            ((Activity) activity).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (CaptchaController.this.listener != null) {
                  if (dialog != null) {
                    // Only digits are shown in the dialog, so "net500" displays as "500", while
                    // the listener still receives the full code.
                    dialog.showError(errorMsg, errorCode.replaceAll("[a-zA-Z]", ""));
                  }
                    Logger.debug("Geetest", "验证码接收到错误代码，错误码为：" + errorCode);
                  CaptchaController.this.listener.onError(errorCode);
                  CaptchaController.this.listener.onReport(buildResultJson(errorCode));
                }
              }
            });
        } else {
          dismissDialog();
        }
      }
    });

    // The custom result is handled at once in this call, with no api1 request; otherwise the
    // encoded user parameters are appended to gt in the api1 request.
    if (customApi1Enabled) {
      JSONObject resultJson = config.buildWithCustom(customResult);
      handleApi1Response(resultJson);
    } else {
      String customParams = "";
      if (listener != null) {
        customParams = ParamEncoder.encode(listener.getUserParams());
          Logger.info("Geetest", "api1用户添加参数，参数：" + customParams);
      }
      HttpRequest.sendApi1(context, gt + (TextUtils.isEmpty(customParams)?"":customParams), this.config,
              (code,message,response)-> handleApi1Response(response));
    }
  }

  public void onResult(CaptchaResult response) {
    if (dialog != null) {
      dialog.showResult(response);
    }
  }

  /**
   * Needs a live, non-finishing Activity, both to post to its UI thread and to resolve
   * errorCodeRes into text; it silently does nothing otherwise.
   */
  public void showError(String errorMsg, Integer errorCodeRes, String errorCode) {
    if (activity != null) {
      if (!((Activity) activity).isFinishing()) {
        ((Activity) this.activity).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (dialog != null) {
              dialog.showError(activity.getString(errorCodeRes), errorCode);
            }
            if (listener != null) {
              listener.onError(errorCode);
              listener.onReport(buildResultJson(errorCode));
            }
          }
        });
      }
    }
  }

  public void setCustomResult(JSONObject customResult) {
    this.customResult = customResult;
  }

  public void setCancelOnTouchOutside(boolean cancel) {
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(cancel);
    }
  }

  /**
   * Each stage field is added only if the stage before it is not "0". Example: a1 "1", success
   * "true", t "1", g "0" gives gt, challenge, success, a1, t and g, and stops before "a".
   */
  public JSONObject buildResultJson(String errorCode) {
    JSONObject result = new JSONObject();
    try {
      // A successful ajax stage overwrites recorded gettype and get failures with "1", so the
      // nested fields below reach "a" and "r".
      if ("1".equals(stats.getAjaxStatus()) && "0".equals(stats.getGettypeStatus()) &&
        "0".equals(stats.getGetStatus())) {
        stats.setGetStatus("1");
        stats.setGettypeStatus("1");
      }
      // A "success" status means the pass happened with no visible captcha, so the verify stage
      // counts as done.
      if ("success".equals(stats.getStatus())) {
        stats.setVerifyStatus("1");
      }
      if (!"0".equals(stats.getApi1Status())) {
        result.put("gt", stats.getGt());
        result.put("challenge", stats.getChallenge());
        result.put("success", stats.getSuccess());
      }
      result.put("a1", stats.getApi1Status());
      // A "false" success value stops the report at a1, matching the fallback path that skips
      // every later stage.
      if (!"0".equals(stats.getApi1Status()) && !"false".equals(stats.getSuccess())) {
        result.put("t", stats.getGettypeStatus());
        if (!"0".equals(stats.getGettypeStatus())) {
          result.put("g", stats.getGetStatus());
          if (!"0".equals(stats.getGetStatus())) {
            result.put("a", stats.getAjaxStatus());
            if (!"0".equals(stats.getAjaxStatus())) {
              result.put("r", stats.getVerifyStatus());
              if (!"0".equals(stats.getVerifyStatus())) {
                result.put("re", stats.getStatus());
              }
            }
          }
        }
      }
      // An empty code and "DownTime" both produce a report without an error key.
      if (!"".equals(errorCode) && !"DownTime".equals(errorCode)) {
        result.put("error", errorCode);
      }
      ParamEncoder.addCommonParams(appContext, result);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 禁用并且清理所有数据
   */
  public void disableAndClear() {
    active = false;
    GeetestState.reset();
  }

  public void setReadTimeout(int timeout) {
    if (timeoutConfig != null) {
      timeoutConfig.setReadTimeout(timeout);
    }
  }

  /**
   * Must be called before startVerification, which reads the flag; nothing shown clears it, so it
   * stays on for later runs on this instance.
   */
  public void useCustomApi1(JSONObject result) {
      Logger.debug("Geetest", "客户采用自定义api1");
    this.enableCustomApi1();
    this.setCustomResult(result);
  }

  /**
   * The flag is passed to the dialog when showCaptcha starts the captcha.
   */
  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public void cancelDialog() {
    if (dialog != null) {
      this.dialog.cancel();
    }
  }

  public GeetestDialog getDialog() {
    return (dialog == null) ? null : dialog;
  }
}
