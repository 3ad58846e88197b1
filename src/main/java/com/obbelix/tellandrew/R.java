package com.obbelix.tellandrew;

public final class R {
    private R() {}

    public static final class color {
        public static int colorPrimary = 0x7f060036;
        public static int iconBackground = 0x7f06007e;
        public static int notification_icon_color = 0x7f0603ba;
        public static int splashscreen_background = 0x7f0603ca;

        private color() {}
    }

    public static final class drawable {
        public static int assets_fondotest = 0x7f080077;
        public static int assets_googleg = 0x7f080078;
        public static int assets_granofondo = 0x7f080079;
        public static int assets_granopapel = 0x7f08007a;
        public static int assets_themes_01costaocaso = 0x7f08007b;
        public static int assets_themes_02synthwave = 0x7f08007c;
        public static int assets_themes_03nochemediterranea = 0x7f08007d;
        public static int assets_themes_04cyberpunk = 0x7f08007e;
        public static int assets_themes_05matrix = 0x7f08007f;
        public static int assets_themes_06oroseda = 0x7f080080;
        public static int assets_themes_07bosquemistico = 0x7f080081;
        public static int assets_themes_08amaneceralpino = 0x7f080082;
        public static int assets_themes_09nochegatos = 0x7f080083;
        public static int assets_themes_cristal_01costaocaso = 0x7f080084;
        public static int assets_themes_cristal_02synthwave = 0x7f080085;
        public static int assets_themes_cristal_03nochemediterranea = 0x7f080086;
        public static int assets_themes_cristal_04cyberpunk = 0x7f080087;
        public static int assets_themes_cristal_05matrix = 0x7f080088;
        public static int assets_themes_cristal_06oroseda = 0x7f080089;
        public static int assets_themes_cristal_07bosquemistico = 0x7f08008a;
        public static int assets_themes_cristal_08amaneceralpino = 0x7f08008b;
        public static int assets_themes_cristal_09nochegatos = 0x7f08008c;
        public static int ic_launcher_background = 0x7f080113;
        public static int notification_icon = 0x7f0801b0;
        public static int rn_edit_text_material = 0x7f0801bb;
        public static int splashscreen_logo = 0x7f0801bc;

        private drawable() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 0x7f0b0048;

        private integer() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_background = 0x7f100001;
        public static int ic_launcher_foreground = 0x7f100002;
        public static int ic_launcher_monochrome = 0x7f100003;
        public static int ic_launcher_round = 0x7f100004;

        private mipmap() {}
    }

    public static final class raw {
        public static int assets_fonts_googlesansmedium = 0x7f120000;
        public static int keep = 0x7f120002;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f13001d;
        public static int expo_runtime_version = 0x7f1300b4;
        public static int gcm_defaultSenderId = 0x7f1300c3;
        public static int google_api_key = 0x7f1300c7;
        public static int google_app_id = 0x7f1300c8;
        public static int google_crash_reporting_api_key = 0x7f1300c9;
        public static int google_storage_bucket = 0x7f1300ca;
        public static int project_id = 0x7f130154;
        public static int react_native_dev_server_ip = 0x7f130156;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f14000d;
        public static int Theme_App_SplashScreen = 0x7f14027f;

        private style() {}
    }
}
