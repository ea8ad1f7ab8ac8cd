package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ui.adapter.net.Utils;

public final class IntentLauncherClickListener implements View.OnClickListener {
    public final int mode;
    public final String url;
    public final Context context;

    public IntentLauncherClickListener(int mode, Context context, String url) {
        this.mode = mode;
        this.url = url;
        this.context = context;
    }

    public IntentLauncherClickListener(Context context, String url) {
        this.mode = 1;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        String url = this.url;
        switch (this.mode) {
            case 0:
                Activity activity = Utils.currentActivity;
                try {
                    Intent intent = new Intent(StringDecoder.decrypt("", ""), Uri.parse(url));
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    DensityHelper.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), url), StringDecoder.decrypt("", ""));
                    return;
                }
            case 1:
                Activity activity2 = Utils.currentActivity;
                try {
                    Intent intent2 = new Intent();
                    intent2.setClassName(context, url);
                    intent2.setFlags(268435456);
                    context.startActivity(intent2);
                    return;
                } catch (Exception unused2) {
                    DensityHelper.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), url), StringDecoder.decrypt("", ""));
                    return;
                }
            default:
                Activity activity3 = Utils.currentActivity;
                try {
                    Intent intent3 = new Intent(StringDecoder.decrypt("", ""), Uri.parse(url));
                    intent3.setFlags(268435456);
                    context.startActivity(intent3);
                    DensityHelper.logToFloatingWindow(StringDecoder.decrypt("", "") + url, StringDecoder.decrypt("", ""));
                    return;
                } catch (Exception e) {
                    DensityHelper.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), url), StringDecoder.decrypt("", ""));
                    e.printStackTrace();
                    return;
                }
        }
    }
}
