// Stand-in for OnekeyShare (a share service, not served): hands what is set to the system share
// sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {
    private String title = "";
    private String text = "";
    private String imageUrl;
    private String url;
    private String imagePath;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Opens the system chooser with one ACTION_SEND intent, unlike OnekeyShare, which shows
     * ShareSDK's own platform panel.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        StringBuilder body = new StringBuilder(text);
        for (String line : new String[]{imageUrl, url}) {
            if (line != null) {
                body.append('\n').append(line);
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        if (imagePath != null) {
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(send, title));
    }
}
