// Replacement for the platform SDK's SdkMainApplication, the application class apps extend.
package com.beldaza;

public class SdkMainApplication extends MainApplication {
}
