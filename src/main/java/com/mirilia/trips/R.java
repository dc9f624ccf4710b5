package com.mirilia.trips;

public final class R {
    private R() {
    }

    public static final class array {
        public static int available_languages = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int app_icon_launcher_background = 2131099677;
        public static int black = 2131099682;
        public static int main_black = 2131100156;
        public static int main_dark = 2131100157;
        public static int main_white = 2131100158;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230859;
        public static int ic_launcher_foreground = 2131230860;
        public static int idara_net_logo = 2131230869;
        public static int idara_net_logo_without_bg = 2131230870;
        public static int logout = 2131230871;
        public static int splash_bg = 2131230944;

        private drawable() {
        }
    }

    public static final class id {
        public static int advertiseImageView = 2131296327;
        public static int assistantDriverNameInArInput = 2131296339;
        public static int assistantDriverNameInEnInput = 2131296340;
        public static int carCodeCardView = 2131296361;
        public static int carCodeInput = 2131296362;
        public static int cardView = 2131296363;
        public static int companyPrefixCardView = 2131296383;
        public static int companyPrefixInput = 2131296384;
        public static int completeAllInptsErrorMsg = 2131296385;
        public static int contact_number = 2131296389;
        public static int destinationSelector = 2131296415;
        public static int driverNameInArInput = 2131296432;
        public static int driverNameInEnInput = 2131296433;
        public static int editText = 2131296440;
        public static int editText2 = 2131296441;
        public static int fromDateInput = 2131296467;
        public static int langaugeSelector = 2131296501;
        public static int logoCardView = 2131296511;
        public static int logoImageView = 2131296512;
        public static int logout = 2131296513;
        public static int originSelector = 2131296609;
        public static int passwordCardView = 2131296619;
        public static int passwordInput = 2131296620;
        public static int progress_bar = 2131296630;
        public static int toDateInput = 2131296739;
        public static int toolbar = 2131296741;
        public static int tripNumberInput = 2131296753;
        public static int updateInfoOfCarCode = 2131296758;
        public static int updateTripInfoBtn = 2131296759;
        public static int view = 2131296762;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_splash = 2131492894;
        public static int language_selector = 2131492911;
        public static int language_selector_options = 2131492912;
        public static int progress_bar = 2131492970;
        public static int toolbar = 2131492975;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int app_icon_launcher = 2131623936;
        public static int app_icon_launcher_foreground = 2131623937;
        public static int app_icon_launcher_round = 2131623938;
        public static int ic_launcher = 2131623939;
        public static int ic_launcher_round = 2131623940;

        private mipmap() {
        }
    }

    public static final class string {
        public static int _car_code_example = 2131755008;
        public static int action_sign_in = 2131755036;
        public static int action_sign_in_short = 2131755037;
        public static int app_name = 2131755039;
        public static int assistant_driver_in_ar = 2131755041;
        public static int assistant_driver_in_en = 2131755042;
        public static int car_code = 2131755049;
        public static int company_prefix = 2131755054;
        public static int contact_number = 2131755055;
        public static int destination = 2131755056;
        public static int driver_name_in_ar = 2131755057;
        public static int driver_name_in_en = 2131755058;
        public static int fill_all_inps = 2131755064;
        public static int from_date = 2131755065;
        public static int information_updated_successfully = 2131755068;
        public static int invalid_password = 2131755069;
        public static int invalid_username = 2131755070;
        public static int local_trips_api = 2131755072;
        public static int login = 2131755073;
        public static int login_failed = 2131755074;
        public static int logout = 2131755075;
        public static int password = 2131755176;
        public static int please_complete_all_inputs = 2131755182;
        public static int prompt_email = 2131755183;
        public static int prompt_password = 2131755184;
        public static int proud_of_you_and_all_our_products = 2131755185;
        public static int remote_trips_api = 2131755186;
        public static int something_is_wrong_please_complete_all_inputs_then_try_again = 2131755193;
        public static int something_wrong_happened_please_try_again = 2131755194;
        public static int starting_point = 2131755195;
        public static int title_activity_login = 2131755197;
        public static int to_date = 2131755198;
        public static int trip_no = 2131755199;
        public static int update = 2131755200;
        public static int updating_information_failed = 2131755201;
        public static int welcome = 2131755202;
        public static int welcome_to = 2131755203;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_MiriLiaTrips = 2131820633;
        public static int Theme_MiriLiaTrips = 2131821096;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
