/*
 * Holds the string keys the UI passes to the shared Localization singleton, grouped by screen
 * area, plus static helpers that turn a key into display text. Callers pass a constant such as
 * L.DIALOG_OK to loc or locU. loc forwards it to Localization.getInstance().get, with or without
 * format arguments, and locU upper-cases that result in a fixed English locale. Every key is a
 * compile-time String constant, so Java copies its text into each class that reads it, and
 * changing a value needs those classes rebuilt. The class also has an instance field set by a
 * package-private constructor and read by value(), which the static helpers never touch.
 */
package com.jalbevio.roulette.localization;

import com.jalbevio.commons.localization.Localization;

import java.util.Locale;

/**
 * Final holder of lookup keys and helpers. The key strings are only identifiers, and the
 * translated text comes from whatever Localization.get resolves for them, so a key's value must
 * match the entry it is meant to find. Most keys are lowercase and split by dots, with one dot
 * segment for each part of the constant name and multiword parts kept in snake case. For example,
 * DIALOG_NO_MORE_COINS_TITLE maps to dialog.no_more_coins.title. The constant names are grouped by
 * comment headers, but a key's prefix is what places it: keys under the slots header still start
 * with dialog. or slots.
 */
public final class L
{
    // app
    public static final String APP_NAME                         = "app.name";

    // bottom bar
    public static final String BOTTOMBAR_GIFTS                  = "bottombar.gifts";
    /**
     * Bottom bar keys use the bare bottombar prefix. Game screens use separate keys under
     * game.*.bottombar, so the same label word can be translated differently there.
     */
    public static final String BOTTOMBAR_LEADERBOARD            = "bottombar.leaderboard";

    // categories
    public static final String CATEGORY_LOCKED                  = "category.locked";

    // dialog
    public static final String DIALOG_LATER                     = "dialog.later";
    /**
     * Generic button labels sit directly under dialog. with no dialog name segment, so one
     * translation serves every dialog that uses them. The per-dialog groups below add a segment
     * such as welcome or settings.
     */
    public static final String DIALOG_YES                       = "dialog.yes";
    public static final String DIALOG_NO                        = "dialog.no";
    public static final String DIALOG_OK                        = "dialog.ok";
    public static final String DIALOG_CANCEL                    = "dialog.cancel";
    public static final String DIALOG_SHARE                     = "dialog.share";
    /**
     * Separate key from DIALOG_SHARE, so the short and full share labels can be translated
     * independently.
     */
    public static final String DIALOG_SHARE_SHORT               = "dialog.share.short";
    /**
     * Listed with the generic labels but keyed under dialog.gifts, the same prefix as the gifts
     * group further down.
     */
    public static final String DIALOG_GIFTS_COLLECT_ONLY        = "dialog.gifts.collect_only";

    /**
     * Welcome dialog keys. The info, gift, free-coins and button texts are four independent
     * entries, not one formatted message.
     */
    public static final String DIALOG_WELCOME_INFO              = "dialog.welcome.info";
    public static final String DIALOG_WELCOME_GIFT              = "dialog.welcome.gift";
    public static final String DIALOG_WELCOME_FREE_COINS        = "dialog.welcome.free_coins";
    public static final String DIALOG_WELCOME_BUTTON            = "dialog.welcome.button";

    /**
     * Bullet keys are numbered by hand. A fourth bullet needs a new constant and a matching
     * translation entry, because nothing here builds keys from a counter.
     */
    public static final String DIALOG_LOGIN_BULLET_1            = "dialog.login.bullet.1";
    public static final String DIALOG_LOGIN_BULLET_2            = "dialog.login.bullet.2";
    public static final String DIALOG_LOGIN_BULLET_3            = "dialog.login.bullet.3";
    public static final String DIALOG_LOGIN_GUEST               = "dialog.login.guest";

    /**
     * Settings dialog keys. Each row of the dialog gets its own label key, and some rows add a
     * button key.
     */
    public static final String DIALOG_SETTINGS_TITLE            = "dialog.settings.title";
    public static final String DIALOG_SETTINGS_NOTIFICATIONS    = "dialog.settings.notifications";
    public static final String DIALOG_SETTINGS_MUSIC            = "dialog.settings.music";
    public static final String DIALOG_SETTINGS_SOUND            = "dialog.settings.sound";
    public static final String DIALOG_SETTINGS_FACEBOOK         = "dialog.settings.facebook";
    /**
     * Login and logout are two separate keys under dialog.settings.facebook rather than one string
     * with a state argument, so each one is looked up on its own.
     */
    public static final String DIALOG_SETTINGS_FACEBOOK_LOGIN   = "dialog.settings.facebook.login";
    public static final String DIALOG_SETTINGS_FACEBOOK_LOGOUT  = "dialog.settings.facebook.logout";
    public static final String DIALOG_SETTINGS_ROULETTE         = "dialog.settings.roulette";
    /**
     * These two keys extend dialog.settings.roulette by one more segment. The shorter key and its
     * extensions are unrelated entries, so each needs its own translation.
     */
    public static final String DIALOG_SETTINGS_ROULETTE_EUROPEAN = "dialog.settings.roulette.european";
    public static final String DIALOG_SETTINGS_ROULETTE_AMERICAN = "dialog.settings.roulette.american";
    public static final String DIALOG_SETTINGS_HELP             = "dialog.settings.help";
    /**
     * The help and rate rows each pair a label key with a .button key, so a row label and its
     * button text never share a translation.
     */
    public static final String DIALOG_SETTINGS_HELP_BUTTON      = "dialog.settings.help.button";
    public static final String DIALOG_SETTINGS_RATE             = "dialog.settings.rate";
    public static final String DIALOG_SETTINGS_RATE_BUTTON      = "dialog.settings.rate.button";
    public static final String DIALOG_SETTINGS_VERSION          = "dialog.settings.version";
    public static final String DIALOG_SETTINGS_COPYRIGHT        = "dialog.settings.copyright";

    /**
     * Shop coupon keys. COUPON labels the feature and COUPON_INPUT is a separate entry for the
     * input field.
     */
    public static final String DIALOG_SHOP_COUPON               = "dialog.shop.coupon";
    public static final String DIALOG_SHOP_COUPON_INPUT         = "dialog.shop.coupon.input";

    /**
     * Rate dialog keys: a title, the rate action and the earn text.
     */
    public static final String DIALOG_RATE_TITLE                = "dialog.rate.title";
    public static final String DIALOG_RATE_RATE                 = "dialog.rate.rate";
    public static final String DIALOG_RATE_EARN                 = "dialog.rate.earn";

    /**
     * Incentive dialog keys come in numbered pairs, question1/question2 and button1/button2. The
     * numbers are fixed in the key strings, so the pairing between a question and a button is kept
     * only by the callers.
     */
    public static final String DIALOG_INCENTIVES_TITLE          = "dialog.incentives.title";
    public static final String DIALOG_INCENTIVES_MESSAGE        = "dialog.incentives.message";
    public static final String DIALOG_INCENTIVES_QUESTION1      = "dialog.incentives.question1";
    public static final String DIALOG_INCENTIVES_QUESTION2      = "dialog.incentives.question2";
    public static final String DIALOG_INCENTIVES_BUTTON1        = "dialog.incentives.button1";
    public static final String DIALOG_INCENTIVES_BUTTON2        = "dialog.incentives.button2";

    /**
     * Keys for the dialog shown when the player has no coins, each under the dialog.no_more_coins
     * prefix.
     */
    public static final String DIALOG_NO_MORE_COINS_TITLE       = "dialog.no_more_coins.title";
    public static final String DIALOG_NO_MORE_COINS_MESSAGE     = "dialog.no_more_coins.message";
    public static final String DIALOG_NO_MORE_COINS_BUTTON      = "dialog.no_more_coins.button";

    /**
     * Level-up dialog keys. Credits, star, earn, max bet, collect and the two bonus labels are
     * separate entries.
     */
    public static final String DIALOG_LEVELUP_CREDITS           = "dialog.levelup.credits";
    public static final String DIALOG_LEVELUP_STAR              = "dialog.levelup.star";
    public static final String DIALOG_LEVELUP_EARN              = "dialog.levelup.earn";
    public static final String DIALOG_LEVELUP_MAXBET            = "dialog.levelup.maxbet";
    public static final String DIALOG_LEVELUP_COLLECT           = "dialog.levelup.collect";
    public static final String DIALOG_LEVELUP_SPECIALBONUS      = "dialog.levelup.specialbonus";
    public static final String DIALOG_LEVELUP_MEGABONUS         = "dialog.levelup.megabonus";

    /**
     * Gift error dialog title and message. Both start with dialog.gifts.error, which is not a key
     * itself.
     */
    public static final String DIALOG_GIFTS_ERROR_TITLE         = "dialog.gifts.error.title";
    public static final String DIALOG_GIFTS_ERROR_MESSAGE       = "dialog.gifts.error.message";

    /**
     * DIALOG_GIFTS_COLLECT is both a key and the prefix of three longer keys. Renaming it does not
     * rename the info, button and regift entries.
     */
    public static final String DIALOG_GIFTS_COLLECT             = "dialog.gifts.collect";
    public static final String DIALOG_GIFTS_COLLECT_INFO        = "dialog.gifts.collect.info";
    public static final String DIALOG_GIFTS_COLLECT_BUTTON      = "dialog.gifts.collect.button";
    /**
     * Extends the collect button key with a regift segment, giving a second button text for the
     * same dialog.
     */
    public static final String DIALOG_GIFTS_COLLECT_BUTTON_REGIFT= "dialog.gifts.collect.button.regift";
    /**
     * Reward keys split credits from spins, so each reward type is worded by its own translation
     * entry.
     */
    public static final String DIALOG_GIFTS_REWARD_CREDITS      = "dialog.gifts.reward.credits";
    public static final String DIALOG_GIFTS_REWARD_SPINS        = "dialog.gifts.reward.spins";

    /**
     * The key segment spins_reward keeps its underscore, so it does not collide with the
     * dialog.gifts.reward.spins key above.
     */
    public static final String DIALOG_GIFTS_SPINS_REWARD_TITLE  = "dialog.gifts.spins_reward.title";

    /**
     * Keys for the no-friends gift case, kept apart from the no-gifts case below.
     */
    public static final String DIALOG_GIFTS_NO_FRIENDS_TITLE    = "dialog.gifts.no_friends.title";
    public static final String DIALOG_GIFTS_NO_FRIENDS_MESSAGE  = "dialog.gifts.no_friends.message";

    /**
     * DIALOG_GIFTS_NO_GIFTS is a key, and dialog.gifts.no_gifts is also the prefix of the message,
     * invite and send keys.
     */
    public static final String DIALOG_GIFTS_NO_GIFTS            = "dialog.gifts.no_gifts";
    public static final String DIALOG_GIFTS_NO_GIFTS_MESSAGE    = "dialog.gifts.no_gifts.message";
    public static final String DIALOG_GIFTS_NO_GIFTS_INVITE     = "dialog.gifts.no_gifts.invite";
    public static final String DIALOG_GIFTS_NO_GIFTS_SEND       = "dialog.gifts.no_gifts.send";

    public static final String DIALOG_GIFTS_CHOOSE              = "dialog.gifts.choose";
    public static final String DIALOG_GIFTS_CHOOSE_INFO         = "dialog.gifts.choose.info";

    /**
     * Send-flow keys. SELECT_INFO breaks the naming pattern slightly, because its key uses select
     * rather than send.
     */
    public static final String DIALOG_GIFTS_SEND                = "dialog.gifts.send";
    public static final String DIALOG_GIFTS_SELECT_INFO         = "dialog.gifts.select.info";
    public static final String DIALOG_GIFTS_SEND_BUTTON         = "dialog.gifts.send.button";
    /**
     * Wait-time and first-sent/first-collect texts are looked up like the rest. Any time or count
     * in them would have to be passed as arguments to loc.
     */
    public static final String DIALOG_GIFTS_WAIT_TIME           = "dialog.gifts.wait_time";
    public static final String DIALOG_GIFTS_FIRST_SENT          = "dialog.gifts.first.sent";
    public static final String DIALOG_GIFTS_FIRST_COLLECT       = "dialog.gifts.first.collect";

    /**
     * Free-spins share dialog keys. Message1 and message2 are two separate entries, not one
     * message split at runtime.
     */
    public static final String DIALOG_FREESPINS_SHARE_TITLE     = "dialog.freespins_share.title";
    public static final String DIALOG_FREESPINS_SHARE_MESSAGE1  = "dialog.freespins_share.message1";
    public static final String DIALOG_FREESPINS_SHARE_MESSAGE2  = "dialog.freespins_share.message2";
    public static final String DIALOG_FREESPINS_SHARE_BUTTON    = "dialog.freespins_share.button";

    /**
     * Leaderboard dialog keys, covering info, rewards, invite, the two list tabs, level, the
     * player's own row and an error title/message pair.
     */
    public static final String DIALOG_LEADERBOARD_INFO          = "dialog.leaderboard.info";
    public static final String DIALOG_LEADERBOARD_FREE_COINS    = "dialog.leaderboard.free_coins";
    public static final String DIALOG_LEADERBOARD_FREE_SPINS    = "dialog.leaderboard.free_spins";
    public static final String DIALOG_LEADERBOARD_INVITE        = "dialog.leaderboard.invite";
    public static final String DIALOG_LEADERBOARD_FRIENDS       = "dialog.leaderboard.friends";
    /**
     * The leaderboard tab key repeats leaderboard as its last segment
     * (dialog.leaderboard.leaderboard), which keeps it distinct from BOTTOMBAR_LEADERBOARD.
     */
    public static final String DIALOG_LEADERBOARD_LEADERBOARD   = "dialog.leaderboard.leaderboard";
    public static final String DIALOG_LEADERBOARD_LEVEL         = "dialog.leaderboard.level";
    public static final String DIALOG_LEADERBOARD_YOU           = "dialog.leaderboard.you";
    public static final String DIALOG_LEADERBOARD_ERROR_TITLE   = "dialog.leaderboard.error.title";
    public static final String DIALOG_LEADERBOARD_ERROR_MESSAGE = "dialog.leaderboard.error.message";


    // notifications
    public static final String NOTIFICATION_ERROR                               = "notification.error";
    /**
     * Notification keys use the notification. prefix rather than dialog. The error keys extend
     * notification.error, which is itself a key.
     */
    public static final String NOTIFICATION_ERROR_NEED_MORE_COINS               = "notification.error.need_more_coins";
    public static final String NOTIFICATION_ERROR_FACEBOOK_LOGIN                = "notification.error.facebook.login";
    public static final String NOTIFICATION_ERROR_FACEBOOK_PERMISSIONS          = "notification.error.facebook.permissions";
    public static final String NOTIFICATION_ERROR_SHARE                         = "notification.error.share";
    public static final String NOTIFICATION_ERROR_BONUS                         = "notification.error.bonus";
    /**
     * The mega Monday and mega Friday texts each come as a title/message pair with their own keys.
     */
    public static final String NOTIFICATION_MEGA_MONDAY_TITLE                   = "notification.mega_monday.title";
    public static final String NOTIFICATION_MEGA_MONDAY_MESSAGE                 = "notification.mega_monday.message";
    public static final String NOTIFICATION_MEGA_FRIDAY_TITLE                   = "notification.mega_friday.title";
    public static final String NOTIFICATION_MEGA_FRIDAY_MESSAGE                 = "notification.mega_friday.message";
    public static final String NOTIFICATION_BONUS_TITLE                         = "notification.bonus.title";
    public static final String NOTIFICATION_BONUS_MESSAGE                       = "notification.bonus.message";
    public static final String NOTIFICATION_INVITE_SUCCESS                      = "notification.invite.success";
    /**
     * One key for an invalid coupon and one success key for each kind of coupon result (credits,
     * level, premium), so the caller picks the key by result.
     */
    public static final String NOTIFICATION_COUPON_INVALID                      = "notification.coupon.invalid";
    public static final String NOTIFICATION_COUPON_SUCCESS_CREDITS              = "notification.coupon.success.credits";
    public static final String NOTIFICATION_COUPON_SUCCESS_LEVEL                = "notification.coupon.success.level";
    public static final String NOTIFICATION_COUPON_SUCCESS_PREMIUM              = "notification.coupon.success.premium";
    /**
     * Singular and plural earn texts are separate keys rather than one pluralised string. The
     * caller chooses which to look up.
     */
    public static final String NOTIFICATION_SHOP_INCENTIVE_EARN_SINGLE          = "notification.shop.incentive.earn.single";
    public static final String NOTIFICATION_SHOP_INCENTIVE_EARN_MULTIPLE        = "notification.shop.incentive.earn.multiple";
    public static final String NOTIFICATION_SHOP_INCENTIVE_VIDEO_MAX            = "notification.shop.incentive.video.max";
    /**
     * Purchase and restore outcomes repeat under the shop. prefix further down. These
     * notification.shop keys are separate entries with their own translations.
     */
    public static final String NOTIFICATION_SHOP_PURCHASE_CREDITS_SUCCESS       = "notification.shop.purchase.credits.success";
    public static final String NOTIFICATION_SHOP_PURCHASE_PREMIUM_SUCCESS       = "notification.shop.purchase.premium.success";
    public static final String NOTIFICATION_SHOP_PURCHASE_ERROR                 = "notification.shop.purchase.error";
    public static final String NOTIFICATION_SHOP_RESTORE_SUCCESS                = "notification.shop.restore.success";
    public static final String NOTIFICATION_SHOP_RESTORE_ERROR                  = "notification.shop.restore.error";
    /**
     * Keys for the prompt that asks to enable notifications, with its own yes/no labels instead of
     * DIALOG_YES and DIALOG_NO.
     */
    public static final String NOTIFICATION_ENABLE_TITLE                        = "notification.enable.title";
    public static final String NOTIFICATION_ENABLE_MESSAGE                      = "notification.enable.message";
    public static final String NOTIFICATION_ENABLE_YES                          = "notification.enable.yes";
    public static final String NOTIFICATION_ENABLE_NO                           = "notification.enable.no";

    // poker
    public static final String POKER_FOUR_DEUCES                = "poker.four_deuces";
    /**
     * Poker hand names, independent of the game variant. A screen uses only the hands its variant
     * pays.
     */
    public static final String POKER_WILD_ROYAL_FLUSH           = "poker.wild_royal_flush";
    public static final String POKER_FIVE_OF_A_KIND             = "poker.five_of_a_kind";
    public static final String POKER_NATURAL_ROYAL_FLUSH        = "poker.natural_royal_flush";
    public static final String POKER_STRAIGHT_FLUSH             = "poker.straight_flush";
    public static final String POKER_FOUR_OF_A_KIND             = "poker.four_of_a_kind";
    public static final String POKER_FULL_HOUSE                 = "poker.full_house";
    public static final String POKER_FLUSH                      = "poker.flush";
    public static final String POKER_STRAIGHT                   = "poker.straight";
    public static final String POKER_THREE_OF_A_KIND            = "poker.three_of_a_kind";
    public static final String POKER_TWO_PAIR                   = "poker.two_pair";
    public static final String POKER_PAIR                       = "poker.pair";
    /**
     * The poker.jacks_or_better key is not GAME_JACKS_OR_BETTER (game.jacks_or_better), so a hand
     * label and a game title can differ in wording.
     */
    public static final String POKER_JACKS_OR_BETTER            = "poker.jacks_or_better";
    public static final String POKER_KINGS_OR_BETTER            = "poker.kings_or_better";
    public static final String POKER_TENS_OR_BETTER             = "poker.tens_or_better";
    public static final String POKER_ROYAL_FLUSH                = "poker.royal_flush";

    // games
    public static final String GAME_BANNER                      = "game.banner";
    /**
     * Shared game bottom bar labels sit under game.bottombar. The type-specific ones below insert
     * a segment such as video, videopoker, slots or table.
     */
    public static final String GAME_BOTTOMBAR_PLAY              = "game.bottombar.play";
    public static final String GAME_BOTTOMBAR_WIN               = "game.bottombar.win";
    public static final String GAME_BOTTOMBAR_BET               = "game.bottombar.bet";

    /**
     * Uses the video segment, not videopoker, so this total-bet label is a separate entry from the
     * videopoker bottom bar keys.
     */
    public static final String GAME_VIDEO_BOTTOMBAR_TOTAL_BET   = "game.video.bottombar.total_bet";
    public static final String GAME_VIDEOPOKER_BOTTOMBAR_MAX_BET= "game.videopoker.bottombar.max_bet";
    public static final String GAME_VIDEOPOKER_BOTTOMBAR_GAMES  = "game.videopoker.bottombar.games";
    public static final String GAME_VIDEOPOKER_BOTTOMBAR_DEAL   = "game.videopoker.bottombar.deal";
    public static final String GAME_VIDEOPOKER_BOTTOMBAR_EXCHANGE= "game.videopoker.bottombar.exchange";
    /**
     * Auto-hold on and off are two keys, so a toggle shows a translated text for each state.
     */
    public static final String GAME_VIDEOPOKER_BOTTOMBAR_AUTO_HOLD_ON = "game.videopoker.bottombar.auto_hold_on";
    public static final String GAME_VIDEOPOKER_BOTTOMBAR_AUTO_HOLD_OFF = "game.videopoker.bottombar.auto_hold_off";
    /**
     * Video poker game titles under game., parallel to the slot titles below.
     */
    public static final String GAME_JACKS_OR_BETTER             = "game.jacks_or_better";
    public static final String GAME_DEUCES_WILD                 = "game.deuces_wild";
    public static final String GAME_JOKERS_WILD                 = "game.jokers_wild";
    public static final String GAME_KINGS_OR_BETTER             = "game.kings_or_better";
    public static final String GAME_TENS_OR_BETTER              = "game.tens_or_better";

    /**
     * Blackjack status texts. STAND_OFF and MAKE_INSURANCE are aligned differently but are
     * ordinary constants like the rest.
     */
    public static final String GAME_BLACKJACK_STATUS_STAND_OFF        = "game.blackjack.status.stand_off";
    public static final String GAME_BLACKJACK_STATUS_MAKE_INSURANCE        = "game.blackjack.status.make_insurance";
    public static final String GAME_BLACKJACK_STATUS_WIN        = "game.blackjack.status.win";
    public static final String GAME_BLACKJACK_STATUS_BLACK_JACK = "game.blackjack.status.black_jack";
    public static final String GAME_BLACKJACK_STATUS_BUST       = "game.blackjack.status.bust";
    public static final String GAME_BLACKJACK_STATUS_LOST       = "game.blackjack.status.lost";
    public static final String GAME_BLACKJACK_STATUS_SOFT       = "game.blackjack.status.soft";
    public static final String GAME_BLACKJACK_STATUS_NO_WIN     = "game.blackjack.status.no_win";
    /**
     * The blackjack deal label has its own key rather than reusing game.videopoker.bottombar.deal.
     */
    public static final String GAME_BLACKJACK_BOTTOMBAR_DEAL    = "game.blackjack.bottombar.deal";

    /**
     * Slot game titles. Each last segment matches the game's segment in the slots.bonus.start
     * keys, for example game.australia and slots.bonus.start.title.australia.
     */
    public static final String GAME_AUSTRALIA                   = "game.australia";
    public static final String GAME_CANDYLAND                   = "game.candyland";
    public static final String GAME_EGYPTTREASURES              = "game.egypttreasures";
    public static final String GAME_FANTASYFOREST               = "game.fantasyforest";
    public static final String GAME_GREECERICHES                = "game.greeceriches";
    public static final String GAME_JUNGLERUSH                  = "game.junglerush";
    public static final String GAME_WILDWEST                    = "game.wildwest";
    public static final String GAME_HALLOWEEN                   = "game.halloween";

    /**
     * Slot bottom bar labels. AUTO_SPIN_ON and AUTO_SPIN_ACTIVATE are separate entries for the two
     * auto-spin states.
     */
    public static final String GAME_SLOTS_BOTTOMBAR_PAYTABLE    = "game.slots.bottombar.paytable";
    public static final String GAME_SLOTS_BOTTOMBAR_LINES       = "game.slots.bottombar.lines";
    public static final String GAME_SLOTS_BOTTOMBAR_MAX_LINES   = "game.slots.bottombar.max_lines";
    public static final String GAME_SLOTS_BOTTOMBAR_SPIN        = "game.slots.bottombar.spin";
    public static final String GAME_SLOTS_BOTTOMBAR_STOP        = "game.slots.bottombar.stop";
    public static final String GAME_SLOTS_BOTTOMBAR_AUTO_SPIN_ON = "game.slots.bottombar.auto_spin_on";
    public static final String GAME_SLOTS_BOTTOMBAR_AUTO_SPIN_ACTIVATE = "game.slots.bottombar.auto_spin_activate";

    /**
     * Table game bottom bar and status keys. The BET_MIN and BET_MAX keys each come as plain,
     * _THING and _CHANCE variants, which are six independent entries.
     */
    public static final String GAME_TABLE_BOTTOMBAR_LAST_BETS   = "game.table.bottombar.last_bets";
    public static final String GAME_TABLE_BOTTOMBAR_CLEAR_BETS  = "game.table.bottombar.clear_bets";
    public static final String GAME_TABLE_STATUS_BET_FIRST      = "game.table.status.bet_first";
    public static final String GAME_TABLE_STATUS_BET_MIN        = "game.table.status.bet_min";
    public static final String GAME_TABLE_STATUS_BET_MIN_THING  = "game.table.status.bet_min_thing";
    public static final String GAME_TABLE_STATUS_BET_MAX        = "game.table.status.bet_max";
    public static final String GAME_TABLE_STATUS_BET_MAX_THING  = "game.table.status.bet_max_thing";
    public static final String GAME_TABLE_STATUS_BET_MIN_CHANCE = "game.table.status.bet_min_chance";
    public static final String GAME_TABLE_STATUS_BET_MAX_CHANCE = "game.table.status.bet_max_chance";
    /**
     * Box, chance and insurance bet statuses follow, each with its own key under
     * game.table.status.
     */
    public static final String GAME_TABLE_STATUS_BET_BOX        = "game.table.status.bet_box";
    public static final String GAME_TABLE_STATUS_BET_CHANCE     = "game.table.status.bet_chance";
    public static final String GAME_TABLE_STATUS_BET_INSURANCE  = "game.table.status.bet_insurance";
    public static final String GAME_TABLE_STATUS_MAKE_BETS      = "game.table.status.make_bets";

    // facebook
    public static final String FACEBOOK_LOGIN_ERROR_UNKNOWN_TITLE    = "facebook.login.error.unknown.title";
    /**
     * Each error below comes as a title/message pair whose keys differ only in the last segment.
     */
    public static final String FACEBOOK_LOGIN_ERROR_UNKNOWN_MESSAGE    = "facebook.login.error.unknown.message";
    public static final String FACEBOOK_LOGIN_ERROR_PERMISSIONS_TITLE    = "facebook.login.error.permissions.title";
    public static final String FACEBOOK_LOGIN_ERROR_PERMISSIONS_MESSAGE    = "facebook.login.error.permissions.message";

    /**
     * Share errors split login failures from unknown ones, each with a title and a message.
     */
    public static final String FACEBOOK_SHARE_ERROR_LOGIN_TITLE    = "facebook.share.error.login.title";
    public static final String FACEBOOK_SHARE_ERROR_LOGIN_MESSAGE    = "facebook.share.error.login.message";
    public static final String FACEBOOK_SHARE_ERROR_UNKNOWN_TITLE    = "facebook.share.error.unknown.title";
    public static final String FACEBOOK_SHARE_ERROR_UNKNOWN_MESSAGE    = "facebook.share.error.unknown.message";

    /**
     * Gift texts for coins and spins, followed by the gift error pair.
     */
    public static final String FACEBOOK_GIFT_COINS_TITLE    = "facebook.gift.coins.title";
    public static final String FACEBOOK_GIFT_COINS_MESSAGE    = "facebook.gift.coins.message";
    public static final String FACEBOOK_GIFT_SPINS_TITLE    = "facebook.gift.spins.title";
    public static final String FACEBOOK_GIFT_SPINS_MESSAGE    = "facebook.gift.spins.message";
    public static final String FACEBOOK_GIFT_ERROR_UNKNOWN_TITLE    = "facebook.gift.error.unknown.title";
    public static final String FACEBOOK_GIFT_ERROR_UNKNOWN_MESSAGE    = "facebook.gift.error.unknown.message";

    /**
     * Invite title and message keys.
     */
    public static final String FACEBOOK_INVITE_TITLE    = "facebook.invite.title";
    public static final String FACEBOOK_INVITE_MESSAGE    = "facebook.invite.message";

    /**
     * Share posts use title/description pairs rather than title/message, matching the last key
     * segment.
     */
    public static final String FACEBOOK_SHARE_LEVELUP_TITLE    = "facebook.share.levelup.title";
    public static final String FACEBOOK_SHARE_LEVELUP_DESCRIPTION    = "facebook.share.levelup.description";

    public static final String FACEBOOK_SHARE_MEGA_BONUS_TITLE    = "facebook.share.mega_bonus.title";
    public static final String FACEBOOK_SHARE_MEGA_BONUS_DESCRIPTION    = "facebook.share.mega_bonus.description";

    public static final String FACEBOOK_SHARE_UNLOCKED_GAME_TITLE    = "facebook.share.unlocked_game.title";
    public static final String FACEBOOK_SHARE_UNLOCKED_GAME_DESCRIPTION    = "facebook.share.unlocked_game.description";

    /**
     * App share has only a description key and no matching title constant.
     */
    public static final String FACEBOOK_SHARE_APP_DESCRIPTION    = "facebook.share.app.description";

    public static final String FACEBOOK_SHARE_SLOTS_FREE_SPINS_TITLE    = "facebook.share.slots.free_spins.title";
    public static final String FACEBOOK_SHARE_SLOTS_FREE_SPINS_DESCRIPTION    = "facebook.share.slots.free_spins.description";

    /**
     * Free-spins share dialog texts. This pair lists the message before the title, which has no
     * effect on lookup.
     */
    public static final String FACEBOOK_SHARE_SLOTS_FREE_SPINS_DIALOG_MESSAGE    = "facebook.share.slots.free_spins.dialog.message";
    public static final String FACEBOOK_SHARE_SLOTS_FREE_SPINS_DIALOG_TITLE    = "facebook.share.slots.free_spins.dialog.title";

    /**
     * Slot bonus share pair under facebook.share.slots.bonus.
     */
    public static final String FACEBOOK_SHARE_SLOTS_BONUS_TITLE    = "facebook.share.slots.bonus.title";
    public static final String FACEBOOK_SHARE_SLOTS_BONUS_DESCRIPTION    = "facebook.share.slots.bonus.description";

    // shop
    public static final String SHOP_BUTTON                      = "shop.button";
    /**
     * Shop button labels under the shop. prefix.
     */
    public static final String SHOP_RESTORE                     = "shop.restore";
    public static final String SHOP_SAVE                        = "shop.save";

    /**
     * Purchase success pair. These shop.purchase keys are not the notification.shop.purchase keys
     * above.
     */
    public static final String SHOP_PURCHASE_CREDITS_SUCCESS_TITLE = "shop.purchase.credits.success.title";
    public static final String SHOP_PURCHASE_CREDITS_SUCCESS_MESSAGE    = "shop.purchase.credits.success.message";

    /**
     * Purchase error cases each get a title/message pair: pending, wait, connection, authorization
     * and fraud. A new error case needs both constants.
     */
    public static final String SHOP_PURCHASE_ERROR_PENDING_TITLE    = "shop.purchase.error.pending.title";
    public static final String SHOP_PURCHASE_ERROR_PENDING_MESSAGE    = "shop.purchase.error.pending.message";

    public static final String SHOP_PURCHASE_ERROR_WAIT_TITLE    = "shop.purchase.error.wait.title";
    public static final String SHOP_PURCHASE_ERROR_WAIT_MESSAGE    = "shop.purchase.error.wait.message";

    public static final String SHOP_PURCHASE_ERROR_CONNECTION_TITLE    = "shop.purchase.error.connection.title";
    public static final String SHOP_PURCHASE_ERROR_CONNECTION_MESSAGE    = "shop.purchase.error.connection.message";

    public static final String SHOP_PURCHASE_ERROR_AUTHORIZATION_TITLE    = "shop.purchase.error.authorization.title";
    public static final String SHOP_PURCHASE_ERROR_AUTHORIZATION_MESSAGE    = "shop.purchase.error.authorization.message";

    public static final String SHOP_PURCHASE_ERROR_FRAUD_TITLE    = "shop.purchase.error.fraud.title";
    public static final String SHOP_PURCHASE_ERROR_FRAUD_MESSAGE    = "shop.purchase.error.fraud.message";

    /**
     * Restore success and error pairs under shop.restore.
     */
    public static final String SHOP_RESTORE_SUCCESS_TITLE    = "shop.restore.success.title";
    public static final String SHOP_RESTORE_SUCCESS_MESSAGE    = "shop.restore.success.message";

    public static final String SHOP_RESTORE_ERROR_TITLE    = "shop.restore.error.title";
    public static final String SHOP_RESTORE_ERROR_MESSAGE    = "shop.restore.error.message";


    // megabonus
    public static final String MEGABONUS_FRIENDS_BONUS          = "megabonus.friends_bonus";
    /**
     * Megabonus labels: the two bonus kinds plus the collect and share actions.
     */
    public static final String MEGABONUS_SPECIAL_BONUS          = "megabonus.special_bonus";
    public static final String MEGABONUS_COLLECT                = "megabonus.collect";
    public static final String MEGABONUS_SHARE                  = "megabonus.share";

    // slots
    public static final String DIALOG_SLOTS_DOWNLOAD_INFO              = "dialog.slots.download.info";
    /**
     * Filed under the slots header, but the keys start with dialog.slots. A download prompt has an
     * info line, a button, and a title/message pair.
     */
    public static final String DIALOG_SLOTS_DOWNLOAD_BUTTON            = "dialog.slots.download.button";
    public static final String DIALOG_SLOTS_DOWNLOAD_TITLE             = "dialog.slots.download.title";
    public static final String DIALOG_SLOTS_DOWNLOAD_MESSAGE           = "dialog.slots.download.message";

    /**
     * Downloading dialog keys. Progress and installing are separate entries for the two phases of
     * the dialog.
     */
    public static final String DIALOG_SLOTS_DOWNLOADING_TITLE          = "dialog.slots.downloading.title";
    public static final String DIALOG_SLOTS_DOWNLOADING_MESSAGE        = "dialog.slots.downloading.message";
    public static final String DIALOG_SLOTS_DOWNLOADING_PROGRESS       = "dialog.slots.downloading.progress";
    public static final String DIALOG_SLOTS_DOWNLOADING_INSTALLING     = "dialog.slots.downloading.installing";

    /**
     * The update dialog names its buttons by side (left/right), not by action, so the action each
     * side takes is fixed only by callers.
     */
    public static final String DIALOG_SLOTS_UPDATE_TITLE               = "dialog.slots.update.title";
    public static final String DIALOG_SLOTS_UPDATE_MESSAGE             = "dialog.slots.update.message";
    public static final String DIALOG_SLOTS_UPDATE_LEFT_BUTTON         = "dialog.slots.update.left_button";
    public static final String DIALOG_SLOTS_UPDATE_RIGHT_BUTTON        = "dialog.slots.update.right_button";

    /**
     * Remove-slot confirmation title and message.
     */
    public static final String DIALOG_SLOTS_REMOVE_TITLE               = "dialog.slots.remove.title";
    public static final String DIALOG_SLOTS_REMOVE_MESSAGE             = "dialog.slots.remove.message";

    /**
     * Unlock price text under dialog.slots.unlock. The price itself has to come in as a format
     * argument.
     */
    public static final String DIALOG_SLOTS_UNLOCK_PRICE               = "dialog.slots.unlock.price";

    /**
     * The unlock dialog keys drop the slots segment (dialog.unlock), so they are not the
     * dialog.slots.unlock key above.
     */
    public static final String DIALOG_UNLOCK_TITLE               = "dialog.unlock.title";
    public static final String DIALOG_UNLOCK_MESSAGE             = "dialog.unlock.message";
    public static final String DIALOG_UNLOCK_SWITCH              = "dialog.unlock.switch";

    /**
     * Paytable section labels for slot screens.
     */
    public static final String SLOTS_PAYTABLE_SYMBOLS           = "slots.paytable.symbols";
    public static final String SLOTS_PAYTABLE_WILD              = "slots.paytable.wild";
    public static final String SLOTS_PAYTABLE_SCATTER           = "slots.paytable.scatter";
    public static final String SLOTS_PAYTABLE_BONUS             = "slots.paytable.bonus";

    /**
     * Failure dialog keys with a separate confirm label, not DIALOG_OK.
     */
    public static final String DIALOG_SLOTS_FAILED_TITLE               = "dialog.slots.failed.title";
    public static final String DIALOG_SLOTS_FAILED_MESSAGE             = "dialog.slots.failed.message";
    public static final String DIALOG_SLOTS_FAILED_CONFIRM             = "dialog.slots.failed.confirm";

    /**
     * Bonus buy keys: two numbered titles, left/right buttons and a notice.
     */
    public static final String SLOTS_BONUS_BUY_TITLE1           = "slots.bonus.buy.title1";
    public static final String SLOTS_BONUS_BUY_TITLE2           = "slots.bonus.buy.title2";
    public static final String SLOTS_BONUS_BUY_LEFT_BUTTON      = "slots.bonus.buy.left_button";
    public static final String SLOTS_BONUS_BUY_RIGHT_BUTTON     = "slots.bonus.buy.right_button";
    public static final String SLOTS_BONUS_BUY_NOTICE           = "slots.bonus.buy.notice";

    /**
     * Bonus start keys come in title/message pairs, one pair per slot game, with the game segment
     * last.
     */
    public static final String SLOTS_BONUS_START_TITLE_AUSTRALIA = "slots.bonus.start.title.australia";
    public static final String SLOTS_BONUS_START_MESSAGE_AUSTRALIA  = "slots.bonus.start.message.australia";

    public static final String SLOTS_BONUS_START_TITLE_CANDYLAND = "slots.bonus.start.title.candyland";
    public static final String SLOTS_BONUS_START_MESSAGE_CANDYLAND = "slots.bonus.start.message.candyland";

    public static final String SLOTS_BONUS_START_TITLE_EGYPTTREASURES = "slots.bonus.start.title.egypttreasures";
    public static final String SLOTS_BONUS_START_MESSAGE_EGYPTTREASURES = "slots.bonus.start.message.egypttreasures";

    public static final String SLOTS_BONUS_START_TITLE_FANTASYFOREST = "slots.bonus.start.title.fantasyforest";
    public static final String SLOTS_BONUS_START_MESSAGE_FANTASYFOREST = "slots.bonus.start.message.fantasyforest";

    public static final String SLOTS_BONUS_START_TITLE_JUNGLERUSH = "slots.bonus.start.title.junglerush";
    public static final String SLOTS_BONUS_START_MESSAGE_JUNGLERUSH = "slots.bonus.start.message.junglerush";

    public static final String SLOTS_BONUS_START_TITLE_WILDWEST = "slots.bonus.start.title.wildwest";
    public static final String SLOTS_BONUS_START_MESSAGE_WILDWEST = "slots.bonus.start.message.wildwest";

    public static final String SLOTS_BONUS_START_TITLE_HALLOWEEN = "slots.bonus.start.title.halloween";
    public static final String SLOTS_BONUS_START_MESSAGE_HALLOWEEN = "slots.bonus.start.message.halloween";

    /**
     * One shared end button key, while the end titles below split by outcome.
     */
    public static final String SLOTS_BONUS_END_BUTTON           = "slots.bonus.end.button";

    /**
     * Positive and negative titles are separate keys. The caller decides which one applies from
     * the bonus result.
     */
    public static final String SLOTS_BONUS_END_TITLE_POSITIVE   = "slots.bonus.end.title.positive";
    public static final String SLOTS_BONUS_END_TITLE_NEGATIVE   = "slots.bonus.end.title.negative";
    /**
     * Win title and explanation keys for the bonus end screen.
     */
    public static final String SLOTS_BONUS_END_WIN_TITLE        = "slots.bonus.end.win.title";
    public static final String SLOTS_BONUS_END_WIN_EXPLAIN      = "slots.bonus.end.win.explain";

    /**
     * Per-instance text, separate from the static key constants. It starts as null and is
     * overwritten by the constructor.
     */
    private String value = null;

    L(String value)
    {
        // Package-private, so only classes in this package can create an instance. The argument is
        // stored as given, null included.
        this.value = value;
    }

    public String value()
    {
        // Returns whatever the constructor stored; the static helpers do not read it.
        return value;
    }

    public static String loc(String key)
    {
        // Resolves the key through the process-wide Localization instance on every call. Nothing
        // is cached here, so each call returns what that instance gives at that moment. For
        // example, loc(L.DIALOG_OK) looks up dialog.ok.
        return Localization.getInstance().get(key);
    }

    public static String loc(String key, Object... args)
    {
        // Java tries fixed-arity methods before varargs ones, so loc(key) with no extra arguments
        // binds to the overload above. This one runs only when at least one argument, or an
        // explicit array, is passed. Localization.get decides how the args are placed into the
        // text.
        return Localization.getInstance().get(key, args);
    }

    public static String locU(String key)
    {
        // Upper-cases with Locale.ENGLISH so the result does not depend on the device's default
        // locale. With a Turkish default, "i" would become dotted "İ", but here "title" always
        // becomes "TITLE". If the lookup returned null, toUpperCase would throw
        // NullPointerException.
        return loc(key).toUpperCase(Locale.ENGLISH);
    }

    public static String locU(String key, Object... args)
    {
        // Formats first and upper-cases after, so the inserted arguments are upper-cased as well.
        // An argument "ann" shows as "ANN", while digits pass through unchanged.
        return loc(key, args).toUpperCase(Locale.ENGLISH);
    }
}
