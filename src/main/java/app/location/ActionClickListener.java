package app.location;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final String target;

    public ActionClickListener(String str, int i) {
        this.mode = i;
        this.target = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                String str = this.target;
                try {
                    Intent intent = new Intent(StringDecoder.decrypt("", ""), Uri.parse(str));
                    intent.setFlags(268435456);
                    view.getContext().startActivity(intent);
                    return;
                } catch (Throwable unused) {
                    DensityHelper.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), str), StringDecoder.decrypt("", ""));
                    return;
                }
            case 1:
                String str2 = this.target;
                try {
                    Intent intent2 = new Intent();
                    intent2.setClassName(view.getContext(), str2);
                    intent2.setFlags(268435456);
                    view.getContext().startActivity(intent2);
                    return;
                } catch (Throwable unused2) {
                    DensityHelper.logToFloatingWindow(MessageFormatter.format("", "", new StringBuilder(), str2), StringDecoder.decrypt("", ""));
                    return;
                }
            default:
                String str3 = this.target;
                try {
                    Intent intent3 = new Intent(StringDecoder.decrypt("", ""), Uri.parse(str3));
                    intent3.setFlags(268435456);
                    view.getContext().startActivity(intent3);
                    return;
                } catch (Throwable unused3) {
                    System.out.println(StringDecoder.decrypt("", "") + str3);
                    return;
                }
        }
    }
}
