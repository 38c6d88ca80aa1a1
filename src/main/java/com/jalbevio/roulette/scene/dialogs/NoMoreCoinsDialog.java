/*
 * Shows the localized no-more-coins message under a gift-coins image, with a left button that
 * opens the shop dialog.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.localization.L;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class NoMoreCoinsDialog extends ButtonDialog {

	private Image coins;

	public NoMoreCoinsDialog() {
		super("no-more-coins");
	}
	@Override
	protected void setup() {
		super.setup();
		addActor(coins = new Image("icon-gift-coins"));

		// The shop dialog is opened without hiding this one first; hiding, if any, is left to
		// DialogManager or ButtonDialog.
		buttonLeft.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DialogManager.getInstance().showDialog(ShopDialog.class);
			}
		});
	}
	@Override
	public void layout() {
		super.layout();
		// The message is moved below its default place so the coin image can sit above it, centred
		// at 65% of the height.
		messageLabel.setPositionX(.5f, .38f, Align.center);
		coins.setSizeX(-1, .3f);
		coins.setPositionX(.5f, .65f, Align.center);
	}

	@Override
	public String getTitle() {
		return L.locU("dialog.no_more_coins.title");
	}
	@Override
	public void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		// Sets the message and button text on each language change; the cast assumes ButtonDialog
		// created buttonLeft as a TextButton.
		setMessage(L.loc("dialog.no_more_coins.message"));
		((TextButton)buttonLeft).setText(L.locU("dialog.no_more_coins.button"));
	}

}
