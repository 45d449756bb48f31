// Stand-in for MobSDK (a share service, not served): nothing to set up, since OnekeyShare's
// stand-in shares through the system share sheet.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
