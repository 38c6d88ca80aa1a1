package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.audio.AudioTrack;
import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.CheckBox;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.notifications.PushNotificationManager;
import com.jalbevio.roulette.screen.game.roulette.RouletteGameScreen;
import com.jalbevio.roulette.status.Settings;
import com.jalbevio.roulette.util.AppUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SettingsDialog extends TextDialog {

  private Table content;
  private CheckBoxRow soundRow;
  private CheckBoxRow musicRow;
  private CheckBoxRow notificationsRow;
  private ButtonRow rouletteTypeRow;
  private ButtonRow facebookRow;
  private ButtonRow rateRow;
  private ButtonRow helpRow;
  private Label copyright;
  private Label version;

  public SettingsDialog() {
    super("settings");
  }

  @Override
  protected void setup() {
    super.setup();
    // Rows are stacked one per table row; expand() on the defaults spreads them evenly over the
    // content area.
    content = new Table();
    addActor(content);
    content.defaults().expand();

    soundRow = new CheckBoxRow("sound-icon", "dialog.settings.sound", on -> AudioManager.getInstance().setSoundOn(on));
    content.add(soundRow);
    content.row();

    musicRow = new CheckBoxRow("music-icon", "dialog.settings.music", on -> Settings.getInstance().setMusicOn(on));
    content.add(musicRow);
    content.row();

    notificationsRow = new CheckBoxRow("notification-icon", "dialog.settings.notifications", on -> PushNotificationManager.getInstance().setNotificationsOn(on));
    content.add(notificationsRow);
    content.row();

    // The lambda reads the rouletteTypeRow field only when clicked, after the constructor has
    // assigned it. It flips the stored type, relabels the button from the new value, and has the
    // game screen switch its wheel.
    rouletteTypeRow = new ButtonRow("roulette-icon", "dialog.settings.roulette", on -> {
      Settings.getInstance().setUseAmericanRoulette(!Settings.getInstance().isAmericanRoulette());
      rouletteTypeRow.button.setText(L.loc(Settings.getInstance().isAmericanRoulette() ? "dialog.settings.roulette.american" : "dialog.settings.roulette.european"));
      ScreenManager.getInstance().getScreen(RouletteGameScreen.class).changeType();
    });
    content.add(rouletteTypeRow);
    content.row();

    // Registered before facebookRow is assigned, so the callback depends on the connect result
    // arriving after setup finishes. It runs for both login and logout results and always calls
    // endLoading, even though only the login branch below starts the loading state.
    FacebookManager.getInstance().registerConnectListener((loggedIn, result) -> {
      facebookRow.button.setText(L.loc(loggedIn ? "dialog.settings.facebook.logout" : "dialog.settings.facebook.login"));
      endLoading();
    });
    facebookRow = new ButtonRow("facebook-icon", "dialog.settings.facebook", on -> {
      if (!FacebookManager.getInstance().isLoggedIn()) {
        startLoading();
        FacebookManager.getInstance().login();
      } else {
        FacebookManager.getInstance().logout();
      }
    });
    content.add(facebookRow);
    content.row();

    rateRow = new ButtonRow("like-icon", "dialog.settings.rate", on -> AppUtils.rateApp(false, true));
    content.add(rateRow);
    content.row();

    helpRow = new ButtonRow("help-icon", "dialog.settings.help", on -> AppUtils.writeEmail("support@mail.example", AppUtils.getDefaultEmailSubject(), "Please write in English."));
    content.add(helpRow);

    copyright = new Label(Align.left);
    addActor(copyright);

    version = new Label(Align.right);
    addActor(version);
  }

  @Override
  public void layout() {
    super.layout();
    // Content covers 90% by 70% of the dialog and is centred slightly below the middle, at 47% of
    // the height.
    content.setSizeX(0.9f, 0.7f);
    content.setPositionX(0.5f, 0.47f, Align.center);

    soundRow.setSizeX(0.9f, 0.14f);
    musicRow.setSizeX(0.9f, 0.14f);
    notificationsRow.setSizeX(0.9f, 0.14f);
    // Only these three icons get a different height from the default 0.7 set in Row.layout; they
    // run after super.layout() so they override it.
    notificationsRow.icon.setSizeX(-1f, 0.5f);
    rouletteTypeRow.setSizeX(0.9f, 0.14f);
    rouletteTypeRow.icon.setSizeX(-1f, 1f);
    facebookRow.setSizeX(0.9f, 0.14f);
    rateRow.setSizeX(0.9f, 0.14f);
    rateRow.icon.setSizeX(-1f, 0.5f);
    helpRow.setSizeX(0.9f, 0.14f);

    copyright.setSizeX(0.4f, 0.04f);
    copyright.setPositionX(0.05f, 0.03f, Align.bottomLeft);
    version.setSizeX(0.4f, 0.04f);
    version.setPositionX(0.95f, 0.03f, Align.bottomRight);
  }

  @Override
  public String getTitle() {
    return L.loc("dialog.settings.title");
  }

  @Override
  protected void willShow() {
    // setChecked here does not reach the OptionChangeListener, which fires only from the row's
    // ClickListener, so syncing the switches writes nothing back.
    soundRow.checkbox.setChecked(AudioManager.getInstance().isSoundOn());
    musicRow.checkbox.setChecked(Settings.getInstance().isMusicOn());
    notificationsRow.checkbox.setChecked(Settings.getInstance().areNotificationsOn());
    // The roulette and login button texts depend on the current state, so they are set here rather
    // than in onLanguageChanged.
    rouletteTypeRow.button.setText(L.loc(Settings.getInstance().isAmericanRoulette() ? "dialog.settings.roulette.american" : "dialog.settings.roulette.european"));
    facebookRow.button.setText(L.loc(FacebookManager.getInstance().isLoggedIn() ? "dialog.settings.facebook.logout" : "dialog.settings.facebook.login"));
  }

  @Override
  public void onLanguageChanged(Language language) {
    super.onLanguageChanged(language);
    // Only texts that don't depend on state are set here; the version string is formatted into its
    // localized template.
    copyright.setText(L.loc("dialog.settings.copyright"));
    version.setText(L.loc("dialog.settings.version", CommonsConfig.getInstance().getAppVersion()));
    rateRow.button.setText(L.loc("dialog.settings.rate.button"));
    helpRow.button.setText(L.loc("dialog.settings.help.button"));
  }


  /**
   * Base row: a dark background table with an icon cell on the left and a title label, made
   * touchable so the whole row receives clicks.
   */
  private abstract class Row extends Table {

    private final Label label;
    private final Table iconTable;
    public final Image icon;
    /**
     * Kept so the label can be re-localized whenever the language changes.
     */
    private String titleKey;

    public Row(String iconName, String titleKey) {
      this.titleKey = titleKey;
      setBackground("label-background-black");
      // Pads only the right side, by 5% of the row width, keeping the trailing switch or button
      // off the edge.
      pad(Value.zero, Value.zero, Value.zero, Value.percentWidth(0.05f));
      setTouchable(Touchable.enabled);
      defaults().expand();

      iconTable = new Table();
      add(iconTable).left();
      icon = new Image(iconName);
      iconTable.add(icon);

      label = new Label();
      add(label).left();
    }

    @Override
    public void layout() {
      super.layout();
      iconTable.setSizeX(0.25f, 0.7f);
      icon.setSizeX(-1f, 0.7f);

      label.setSizeX(0.5f, 0.4f);
    }

    @Override
    public void onLanguageChanged(Language language) {
      super.onLanguageChanged(language);
      label.setText(L.loc(titleKey));
    }
  }

  private class CheckBoxRow extends Row {

    public final CheckBox checkbox;

    public CheckBoxRow(String iconName, String titleKey, OptionChangeListener listener) {
      super(iconName, titleKey);

      checkbox = new CheckBox("switch");
      // Disabling touch on the switch routes every tap to the row's listener, so tapping the
      // switch or the row toggles the state exactly once.
      checkbox.setTouchable(Touchable.disabled);
      add(checkbox);
      addListener(new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
          // The state is flipped before notifying, so the listener receives the new value. For
          // example, a checked switch becomes unchecked and onChange(false) is called.
          checkbox.setChecked(!checkbox.isChecked());
          listener.onChange(checkbox.isChecked());
          AudioManager.getInstance().playSound(AudioTrack.DEFAULT_CLICK_AUDIO_TRACK, 0.2f);
        }
      });
    }

    @Override
    public void layout() {
      super.layout();
      checkbox.setSizeX(-1f, 0.7f);
    }
  }

  private class ButtonRow extends Row {

    public final TextButton button;

    public ButtonRow(String iconName, String titleKey, OptionChangeListener listener) {
      super(iconName, titleKey);

      // The button's own click sound is off because the row's listener already plays one, which
      // avoids a double sound.
      button = new TextButton(null, "grassgreen");
      button.setClickSoundEnabled(false);
      button.getLabel().setColor(Color.BLACK);
      add(button);
      addListener(new ClickListener() {

        @Override
        public void clicked(InputEvent event, float x, float y) {
          // Button rows have no on/off state, so true is always passed; the listeners wired in
          // setup ignore the value.
          listener.onChange(true);
          AudioManager.getInstance().playSound(AudioTrack.DEFAULT_CLICK_AUDIO_TRACK, 0.2f);
        }
      });
    }

    @Override
    public void layout() {
      super.layout();
      button.setSizeX(0.2f, 0.7f);
    }
  }

  interface OptionChangeListener {

    void onChange(boolean on);
  }
}
