package rogue.dungeon.rpg;

public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int enableShowMediationDebugger = 2131034114;

    public static int mc_sdk_Log_enabled = 2131034118;

    public static int mc_sdk_http_Log_enabled = 2131034119;
  }

  public static final class color {
    private color() {}

    public static int colorAccent = 2131099721;

    public static int colorPrimary = 2131099722;

    public static int colorPrimaryDark = 2131099723;
  }

  public static final class drawable {
    private drawable() {}

    public static int layabox = 2131230954;
  }

  public static final class id {
    private id() {}
    public static int btn_opengame = 2131296363;
    public static int layout = 2131296468;
    public static int logoView = 2131296489;
    public static int tipsView = 2131296777;
  }

  public static final class layout {
    private layout() {}

    public static int hostdemo_main = 2131492913;

    public static int splash_dialog = 2131493014;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755039;

    public static int app_version = 2131755040;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131755063;

    public static int default_web_client_id = 2131755108;

    public static int facebook_app_id = 2131755136;

    public static int facebook_client_token = 2131755137;

    public static int fb_login_protocol_scheme = 2131755141;

    public static int fb_share_provider = 2131755142;

    public static int gcm_defaultSenderId = 2131755151;

    public static int google_api_key = 2131755155;

    public static int google_app_id = 2131755156;

    public static int google_crash_reporting_api_key = 2131755157;

    public static int google_storage_bucket = 2131755158;

    public static int mc_sdk_admob_application_id = 2131755272;

    public static int mc_sdk_app_id = 2131755273;

    public static int mc_sdk_applovin_key = 2131755274;

    public static int mc_sdk_appsflyer_key = 2131755275;

    public static int mc_sdk_google_client_id = 2131755276;

    public static int mc_sdk_rewardUit = 2131755277;

    public static int project_id = 2131755321;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131820551;

    public static int Splash = 2131820760;
  }
}
