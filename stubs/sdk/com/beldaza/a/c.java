// Replacement for the platform SDK's permission callback.
package com.beldaza.a;

import java.util.List;

public interface c {
    void onGranted(List<String> granted, boolean all);

    void onDenied(List<String> denied, boolean never);
}
