/*
 * Shares images and web links to WeChat through one shared IWXAPI. sharePic and shareUrl each
 * build a WXMediaMessage with a scaled thumbnail. send wraps that message in a SendMessageToWX
 * request and returns the result of sendReq.
 */
package com.welrorio.fanxian.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：scene 0 为聊天，1 为朋友圈。没有安装微信时 sendReq 返回 false
 */
public class WeChatShareUtil {
    //微信 AppID 的占位值
    private static final String APP_ID = "wx_app_id";
    private static WeChatShareUtil instance;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        // Uses the application context so the singleton does not keep the caller's activity;
        // registration happens once, when the instance is first created.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) instance = new WeChatShareUtil(context);
        return instance;
    }

    public boolean sharePic(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.setThumbImage(thumb(bitmap));
        return send("img", msg, scene);
    }

    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb(thumb));
        return send("webpage", msg, scene);
    }

    private boolean send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current milliseconds gives each request its own transaction id.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than the timeline value is sent to a chat, so an unknown value such as 5
        // still shares to a chat.
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    //缩略图不能超过 32K
    private static Bitmap thumb(Bitmap bitmap) {
        // Keeps a width of 120 and the aspect ratio. An 800x600 image gives 120x90, while a 2000x1
        // image gives 0 by integer division, which is raised to 1.
        int height = Math.max(1, 120 * bitmap.getHeight() / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, 120, height, true);
    }
}
