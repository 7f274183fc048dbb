/*
 * String keys for passing values between screens in Bundles and intents. Each value is distinct,
 * so keys stored in the same Bundle do not overwrite one another. The sender and the receiver must
 * use the same constant.
 */
package com.garrolix.baseapplication.constants

const val IMAGE_LOCAL_KEY = "image-local-key"
const val IMAGE_REMOTE_KEY = "image-remote-key"
const val IMAGE_ASSETS_KEY = "image-assets-key"
const val IMAGE_EXTRA_CONTENT_KEY = "image-extra-content-key"
const val EXTRA_CONTENT_NAMES = "image-extra-content-names-key"
const val TOOLBAR_TITLE_KEY = "toolbar-title-key"
const val HTML_FILENAME_ARG = "html-arg"
const val HTML_FILENAME_TITLE = "html-title"
const val GALLERY_HEADER_IMG_ARG = "gallery-header-img-arg"
const val GALLERY_ID_PATH_ARG = "gallery-id-path-arg"
const val SNAPPED_PHOTO_ARG = "snapped-photo-arg"
const val CROPPED_PHOTO_ARG = "cropped-photo-arg"
const val SIGHTINGS_EXPORT_RACE_ARG = "sightings-export-race-arg"
const val SIGHTINGS_QUICK_ARG = "sighting-quick-arg"
const val SIGHTING_LIST_ID = "sightings-list-id-arg"
const val SIGHTING_LIST_NAME = "sightings-list-name-arg"
const val SIGHTING_EDIT_ID = "sightings-edit-id-arg"
const val SETTING_SHOW_SPLASH_SCREEN_ARG = "settings-show-splash-arg"
const val SETTINGS_TITLE_ARG = "settings-title-arg"
const val SETTINGS_UI_ARG = "settings-ui-arg"
const val SPECIE_NAME = "specie-name-arg"
const val RESULTS_ARG = "results-arg"
const val SPECIE_EXTRA_ARG = "specie-arg"
const val SIMILARS_ARG = "similars-arg"
/**
 * Keys from here on mostly use underscores rather than hyphens. Lookups compare the exact string.
 */
const val IAP_PRODUCT_ID = "iap_product_id"
const val TRIAL_PERIOD_TITLE = "trial_period_title"
const val TRIAL_PERIOD_DISCLAIMER = "trial_period_disclaimer"
const val TRIAL_PERIOD_BENEFITS = "trial_benefits"
/**
 * The value mixes upper and lower case, and Bundle keys are case-sensitive.
 */
const val EXTRA_IAP_CONTENT_OWNED = "results_extra_content_OWNED"
const val SPECIES_SINGLE_ARG = "species-single-arg"
const val SPECIES_PATH_ARG = "species-path-arg"
const val SPECIES_SCORES_ARG = "species-scores-arg"
const val SPECIES_INDICES_ARG = "species-indices-arg"
const val HIDE_TOOLBARS_ARG = "hide-toolbars-arg"
const val BUNDLE_NAME = "bundle-arg"
const val NOTIFICATION_POPUP_ARG = "notification-popup-arg"
