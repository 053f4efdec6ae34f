package com.mc.sdk;

public final class R {
    public static final class anim {
        public static int dialog_fade_in = 2130771994;
        public static int dialog_fade_out = 2130771995;

        private anim() {
        }
    }

    public static final class attr {
        public static int borderColor = 2130968637;
        public static int borderWidth = 2130968638;
        public static int inputRegex = 2130968775;
        public static int regexType = 2130968847;

        private attr() {
        }
    }

    public static final class color {
        public static int mc_bind_color = 2131099836;
        public static int mc_bind_stroke_color = 2131099837;
        public static int mc_bound_btn_bg_color = 2131099838;
        public static int mc_bound_color = 2131099839;
        public static int mc_edit_stroke = 2131099840;
        public static int mc_edt_color = 2131099841;
        public static int mc_hint_text = 2131099842;
        public static int mc_org_text_color = 2131099843;
        public static int mc_text_color = 2131099844;
        public static int mc_tran = 2131099845;
        public static int mc_white = 2131099846;

        private color() {
        }
    }

    public static final class dimen {
        public static int btn_round_size = 2131165275;
        public static int btn_round_size_5 = 2131165276;
        public static int dlg_marginParent = 2131165306;
        public static int dlg_ui_round_size = 2131165307;
        public static int dlg_ui_round_size_20 = 2131165308;
        public static int mc_10_dp = 2131165334;
        public static int mc_10_sp = 2131165335;
        public static int mc_11_sp = 2131165336;
        public static int mc_12_sp = 2131165337;
        public static int mc_13_sp = 2131165338;
        public static int mc_14_sp = 2131165339;
        public static int mc_15_dp = 2131165340;
        public static int mc_15_sp = 2131165341;
        public static int mc_16_dp = 2131165342;
        public static int mc_16_sp = 2131165343;
        public static int mc_18_sp = 2131165344;
        public static int mc_20_dp = 2131165345;
        public static int mc_20_sp = 2131165346;
        public static int mc_25_dp = 2131165347;
        public static int mc_28_dp = 2131165348;
        public static int mc_30_dp = 2131165349;
        public static int mc_36_dp = 2131165350;
        public static int mc_38_dp = 2131165351;
        public static int mc_40_dp = 2131165352;
        public static int mc_45_dp = 2131165353;
        public static int mc_5_dp = 2131165354;
        public static int mc_60_dp = 2131165355;
        public static int mc_6_dp = 2131165356;
        public static int mc_padding_dp = 2131165357;
        public static int small_icon_size = 2131165373;
        public static int ui_btn_height = 2131165387;
        public static int ui_btn_txt_size = 2131165388;
        public static int ui_height = 2131165389;
        public static int ui_width = 2131165390;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int edit_bg = 2131230912;
        public static int edit_stroke = 2131230913;
        public static int fb = 2131230914;
        public static int gg = 2131230917;
        public static int ic_back = 2131230920;
        public static int ic_close = 2131230927;
        public static int ic_down = 2131230928;
        public static int ic_up = 2131230932;
        public static int icon_bind_email = 2131230933;
        public static int icon_bind_facebook = 2131230934;
        public static int icon_bind_google = 2131230935;
        public static int icon_binded_email = 2131230936;
        public static int icon_binded_facebook = 2131230937;
        public static int icon_binded_google = 2131230938;
        public static int icon_email = 2131230939;
        public static int icon_facebook = 2131230940;
        public static int icon_logo = 2131230941;
        public static int icon_messenger = 2131230942;
        public static int icon_service = 2131230943;
        public static int input_delete_ic = 2131230953;
        public static int load_view_bg = 2131230957;
        public static int password_off_ic = 2131231137;
        public static int password_on_ic = 2131231138;
        public static int progress_76_holo = 2131231139;
        public static int progress_76_inner_holo = 2131231140;
        public static int progress_holo = 2131231141;
        public static int sdk_bound_btn_bg = 2131231142;
        public static int sdk_bound_fb_btn_bg = 2131231143;
        public static int sdk_bound_gg_btn_bg = 2131231144;
        public static int sdk_bound_yx_btn_bg = 2131231145;
        public static int sdk_btn_cancel_ui_bg = 2131231146;
        public static int sdk_btn_sure_ui_bg = 2131231147;
        public static int sdk_edit_ui_bg = 2131231148;
        public static int sdk_ui_bg = 2131231149;
        public static int yk = 2131231153;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_container = 2131296298;
        public static int btn_confirm_bind = 2131296362;
        public static int chinese = 2131296373;
        public static int count = 2131296391;
        public static int english = 2131296406;
        public static int et_code = 2131296407;
        public static int et_email = 2131296408;
        public static int et_password = 2131296409;
        public static int fl_option = 2131296419;
        public static int img_back = 2131296433;
        public static int img_close = 2131296434;
        public static int immersion_fits_layout_overlap = 2131296435;
        public static int immersion_navigation_bar_view = 2131296436;
        public static int immersion_status_bar_view = 2131296437;
        public static int input_ll_item = 2131296447;
        public static int it_email_bind = 2131296451;
        public static int it_facebook_bind = 2131296452;
        public static int it_google_bind = 2131296453;
        public static int iv_bind_icon = 2131296457;
        public static int iv_close = 2131296458;
        public static int iv_del = 2131296459;
        public static int iv_email = 2131296460;
        public static int iv_fb = 2131296461;
        public static int iv_logo = 2131296462;
        public static int iv_me = 2131296463;
        public static int iv_option = 2131296464;
        public static int iv_q = 2131296465;
        public static int iv_service = 2131296466;
        public static int line_close = 2131296473;
        public static int ll_bind_content = 2131296477;
        public static int ll_code = 2131296478;
        public static int ll_content = 2131296479;
        public static int ll_email = 2131296480;
        public static int ll_facebook = 2131296481;
        public static int ll_freePlay = 2131296482;
        public static int ll_google = 2131296483;
        public static int ll_iv_tv = 2131296484;
        public static int ll_loading = 2131296485;
        public static int ll_password = 2131296486;
        public static int ll_service_content = 2131296487;
        public static int login_username_select_list = 2131296488;
        public static int mobile = 2131296681;
        public static int name = 2131296686;
        public static int nonnull = 2131296695;
        public static int rl_bind_btn = 2131296721;
        public static int rl_title = 2131296722;
        public static int tv_abroad_account_settings_content = 2131296783;
        public static int tv_bind_name = 2131296784;
        public static int tv_cancel = 2131296785;
        public static int tv_code_resend = 2131296786;
        public static int tv_content = 2131296787;
        public static int tv_forgot = 2131296788;
        public static int tv_item_name = 2131296789;
        public static int tv_kf = 2131296790;
        public static int tv_load_msg = 2131296791;
        public static int tv_login = 2131296792;
        public static int tv_notice = 2131296793;
        public static int tv_state = 2131296794;
        public static int tv_submit = 2131296795;
        public static int tv_sure = 2131296796;
        public static int tv_tip = 2131296797;
        public static int tv_update = 2131296798;
        public static int username_select_list_layout = 2131296804;

        private id() {
        }
    }

    public static final class layout {
        public static int act_bind_email = 2131492892;
        public static int act_bind_user = 2131492893;
        public static int act_google = 2131492894;
        public static int dlg_common = 2131492907;
        public static int dlg_login = 2131492908;
        public static int dlg_pwd = 2131492909;
        public static int dlg_service = 2131492910;
        public static int dlg_up = 2131492911;
        public static int image_txt_btn = 2131492914;
        public static int item_list = 2131492918;
        public static int layout_line = 2131492919;
        public static int merge_bind_title = 2131492986;
        public static int merge_service_link = 2131492987;
        public static int pop_user_list = 2131493010;
        public static int view_load = 2131493016;
        public static int view_login_email_pwd = 2131493017;
        public static int view_reg_email_pwd = 2131493018;

        private layout() {
        }
    }

    public static final class string {
        public static int http_account_error = 2131755159;
        public static int http_data_explain_error = 2131755160;
        public static int http_loading = 2131755161;
        public static int http_network_error = 2131755162;
        public static int http_response_error = 2131755163;
        public static int http_server_error = 2131755164;
        public static int http_server_out_time = 2131755165;
        public static int kf_contact_us = 2131755166;
        public static int kf_tips = 2131755167;
        public static int mc_bind = 2131755221;
        public static int mc_bind_account = 2131755222;
        public static int mc_bind_email = 2131755223;
        public static int mc_bind_facebook = 2131755224;
        public static int mc_bind_fail = 2131755225;
        public static int mc_bind_google = 2131755226;
        public static int mc_bind_success = 2131755227;
        public static int mc_bind_tip = 2131755228;
        public static int mc_bound = 2131755229;
        public static int mc_cancel = 2131755230;
        public static int mc_content_error = 2131755231;
        public static int mc_copy_fail = 2131755232;
        public static int mc_copy_success = 2131755233;
        public static int mc_customer_service = 2131755234;
        public static int mc_del_account_msg = 2131755235;
        public static int mc_des_email = 2131755236;
        public static int mc_des_password = 2131755237;
        public static int mc_email = 2131755238;
        public static int mc_email_account_hint = 2131755239;
        public static int mc_email_bind = 2131755240;
        public static int mc_email_fail = 2131755241;
        public static int mc_error_code = 2131755242;
        public static int mc_exit_msg = 2131755243;
        public static int mc_get_yzm = 2131755244;
        public static int mc_gg_billing_unavailable = 2131755245;
        public static int mc_http_request_fail = 2131755246;
        public static int mc_inputBox_confirm_password_hint = 2131755247;
        public static int mc_inputBox_email_hint = 2131755248;
        public static int mc_inputBox_password_hint = 2131755249;
        public static int mc_install_tips = 2131755250;
        public static int mc_loading = 2131755251;
        public static int mc_login_facebook = 2131755252;
        public static int mc_login_facebook_fail = 2131755253;
        public static int mc_login_fail = 2131755254;
        public static int mc_login_forgot = 2131755255;
        public static int mc_login_google = 2131755256;
        public static int mc_login_google_fail = 2131755257;
        public static int mc_login_login = 2131755258;
        public static int mc_login_title = 2131755259;
        public static int mc_login_twitter = 2131755260;
        public static int mc_login_type = 2131755261;
        public static int mc_logout_msg = 2131755262;
        public static int mc_mm_length = 2131755263;
        public static int mc_mm_null = 2131755264;
        public static int mc_network_err = 2131755265;
        public static int mc_open_browser_fail = 2131755266;
        public static int mc_register_title = 2131755267;
        public static int mc_reset_pwd = 2131755268;
        public static int mc_reset_pwd_des = 2131755269;
        public static int mc_reset_pwd_fail = 2131755270;
        public static int mc_reset_pwd_suc = 2131755271;
        public static int mc_select_browser = 2131755278;
        public static int mc_share_Loading = 2131755279;
        public static int mc_share_to = 2131755280;
        public static int mc_sure = 2131755281;
        public static int mc_tip_title = 2131755282;
        public static int mc_tran_fail = 2131755283;
        public static int mc_two_mm_null = 2131755284;
        public static int mc_update_btn = 2131755285;
        public static int mc_update_msg = 2131755286;
        public static int mc_yzm_fail = 2131755287;
        public static int mc_yzm_hint = 2131755288;
        public static int mc_yzm_null = 2131755289;
        public static int mc_yzm_success = 2131755290;
        public static int mc_zf_cancel = 2131755291;
        public static int mc_zf_close = 2131755292;
        public static int mc_zf_create_fail = 2131755293;
        public static int mc_zf_create_order = 2131755294;
        public static int mc_zf_developer_error = 2131755295;
        public static int mc_zf_end_connection = 2131755296;
        public static int mc_zf_fail = 2131755297;
        public static int mc_zf_fail_msg = 2131755298;
        public static int mc_zf_init_fail = 2131755299;
        public static int mc_zf_item_unavailable = 2131755300;
        public static int mc_zf_no_item = 2131755301;
        public static int mc_zf_other_error = 2131755302;
        public static int mc_zf_param_null = 2131755303;
        public static int mc_zf_params_error = 2131755304;
        public static int mc_zh_null = 2131755305;

        private string() {
        }
    }

    public static final class style {
        public static int Anim = 2131820546;
        public static int BaseDlgStyle = 2131820709;
        public static int FullScreenStyle = 2131820713;
        public static int GameFullScreenStyle = 2131820714;
        public static int McDialog = 2131820717;

        private style() {
        }
    }

    public static final class styleable {
        public static int CircularProgress_borderColor = 0;
        public static int CircularProgress_borderWidth = 1;
        public static int RegexEditText_inputRegex = 0;
        public static int RegexEditText_regexType = 1;
        public static int[] CircularProgress = {2130968637, 2130968638};
        public static int[] RegexEditText = {2130968775, 2130968847};

        private styleable() {
        }
    }

    public static final class xml {
        public static int mc_provider_paths = 2131951621;
        public static int network_security_config = 2131951622;

        private xml() {
        }
    }

    private R() {
    }
}
