/*
 * Shows a shop dialog where the player picks a credit pack from a list and buys it, or restores
 * earlier purchases, beside an animated casino lady. Before each showing, willShow rebuilds the
 * product rows and then the buy page clears the selection and preselects the CreditsL row if one
 * exists. After showing, didShow asks ShopManager for product data and starts the lady. The
 * selected product is state inside ProductList: row clicks write it, and the buy button reads it
 * and passes it to ShopManager. While the purchase runs, loading is shown; its callback rebuilds
 * the list and hides the dialog.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.audio.AudioTrack;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.AnimationImage;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.CheckBox;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.billing.ShopManager;
import com.jalbevio.roulette.billing.ShopProduct;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.CasinoLady;
import com.jalbevio.roulette.util.NumberFormatUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ShopDialog extends RealCenteredDialog {

    private Image title;
    private BuyPage buyPage;
    private LadySection lady;

    public ShopDialog() {
        super("shop");
    }

    @Override
    protected void setup() {
        // The title, buy page and lady are added in that order, so later actors draw over earlier
        // ones.
        addActor(title = new Image("shop-title"));
        addActor(buyPage = new BuyPage());
        addActor(lady = new LadySection());
        // Raises the existing close button above the three actors just added, so it stays visible
        // and clickable over the full-size buy page and lady section.
        close.toFront();
    }

    @Override
    public void layout() {
        // Lets the base dialog lay itself out first so the fractional sizes below are taken from
        // its final bounds.
        super.layout();
        {
            title.setSizeX(-1, 0.11f);
            title.setPositionX(0.5f, 0.9f, Align.center);
        }
        {
            lady.setSizeX(1, 1);
            lady.setPositionX(0, 0, Align.bottomLeft);
        }
        {
            buyPage.setSizeX(1, 1);
            buyPage.setPositionX(0.5f, 0.5f, Align.center);
        }
    }

    @Override
    public String getTitle() {
        // No title text is returned because the heading is drawn by the shop-title image added in
        // setup.
        return null;
    }

    public void populate() {
        buyPage.populate();
    }

    private void showBuyPage() {
        buyPage.show();
    }

    @Override
    protected void willShow() {
        // The rows must be rebuilt before showBuyPage, because selecting the bestseller row works
        // on the row built by populate.
        populate();
        showBuyPage();
    }

    @Override
    protected void didShow() {
        super.didShow();
        // Product data is requested only once the dialog is on screen; rows built in willShow have
        // already read prices from ShopManager.
        ShopManager.getInstance().requestProductData();

        lady.play();
    }

    /**
     * Holds the product list, the buy button and the restore link, and sends purchase and restore
     * requests to ShopManager.
     */
    class BuyPage extends BaseWidgetGroup {

        private ProductList productList;
        private TextButton buyButton;
        private RestoreSection restoreSection;
        private long lastSaleSeconds;

        public BuyPage() {
            productList = new ProductList();
            addActor(productList);

            buyButton = new TextButton(null, "special-green");
            addActor(buyButton);
            buyButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    purchaseProduct();
                }
            });

            restoreSection = new RestoreSection();
            addActor(restoreSection);
        }

        public void populate() {
            productList.populate();
        }

        /**
         * Clears the previous selection and then checks the CreditsL row, so without such a row
         * nothing is selected until the player clicks a row.
         */
        public void show() {
            setVisible(true);
            productList.resetSelection();
            productList.selectBestsellerRow();
        }

        public void hide() {
            setVisible(false);
        }

        @Override
        public void layout() {
            super.layout();
            {
                productList.setSizeX(0.73f, 0.56f);
                productList.setPositionX(0.02f, 0.52f, Align.left);
            }
            {
                buyButton.setSizeX(0.3f, 0.14f);
                buyButton.setPositionX(0.5f, 0.13f, Align.center);
            }
            {
                restoreSection.setSizeX(0.25f, 0.05f);
                restoreSection.setPositionX(0.01f, 0.02f, Align.bottomLeft);
            }
        }

        private void purchaseProduct() {
            // Loading is started before the request and ended only in the callback, so the dialog
            // stays blocked for the whole purchase.
            ShopDialog.this.startLoading();
            // Sends whatever ProductList holds as selected, which is null if no row has been
            // picked and no bestseller row exists.
            ShopManager.getInstance().purchaseProduct(productList.getSelectedProduct(), () -> {
                ShopDialog.this.endLoading();
                // Rebuilds the rows after the purchase, then closes this dialog through the
                // DialogManager.
                ShopDialog.this.populate();
                DialogManager.getInstance().hideDialog(ShopDialog.class);
            });
        }

        @Override
        public void onLanguageChanged(Language language) {
            super.onLanguageChanged(language);

            buyButton.setText(L.locU("shop.button"));
        }

        private class RestoreSection extends Table {
            private Image icon;
            private Label text;

            public RestoreSection() {
                // Makes the section itself receive clicks, so tapping the icon or text starts a
                // restore.
                setTouchable(Touchable.enabled);
                defaults().expand();

                addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ShopDialog.this.startLoading();
                        // Loading ends only when ShopManager calls back after restoring
                        // transactions.
                        ShopManager.getInstance().restoreTransactions(() -> ShopDialog.this.endLoading());
                    }
                });

                icon = new Image("restore-icon");
                add(icon);
                text = new Label();
                add(text).left();
            }

            @Override
            public void layout() {
                {
                    // Child sizes are set before super.layout so the table arranges the cells with
                    // these sizes.
                    icon.setSizeX(-1, 1);
                }
                {
                    text.setSizeX(0.8f, 0.8f);
                }
                super.layout();
            }

            @Override
            public void onLanguageChanged(Language language) {
                super.onLanguageChanged(language);

                text.setText(L.loc("shop.restore"));
            }
        }
    }

    /**
     * Vertical list of product rows; it owns the current selection and the checkboxes that show
     * it.
     */
    private static class ProductList extends Table {

        /**
         * Set by the Row constructor whenever a CreditsL row is built, so after populate it points
         * to the newest such row.
         */
        private Row bestsellerRow;
        private ShopProduct selectedProduct;
        /**
         * One slot per ShopProduct, indexed by its position in values(). Products with no credits
         * get no row, so their slots are left unset.
         */
        private final CheckBox[] storeCheckBoxes = new CheckBox[ShopProduct.values().length];
        private Array<Row> rows;

        public ProductList() {
            rows = new Array<>();
            setBackground("rounded-rect");
            setColor(Color.BLACK);
            defaults().expand().space(Value.percentHeight(0.01f));
            pad(Value.percentHeight(0.01f));
        }

        public void selectBestsellerRow() {
            if (bestsellerRow != null) {
                bestsellerRow.checkbox.setChecked(true);
                // Plays the coin so the preselected row animates just like a clicked one.
                bestsellerRow.coin.play();
                selectedProduct = bestsellerRow.product;
            }
        }

        public ShopProduct getSelectedProduct() {
            return selectedProduct;
        }

        public void resetSelection() {
            selectedProduct = null;
        }

        public void populate() {
            clear();
            rows.clear();
            ShopProduct[] products = ShopProduct.values();
            // Walks the products from last to first, so rows appear in reverse enum order and only
            // products with positive credits get a row.
            for (int i = products.length - 1; i >= 0; --i) {
                if (products[i].getCredits() > 0) {
                    // The index passed in is the product's position in values(), not the row
                    // position; Row uses it for its checkbox slot and to leave the first product
                    // without a discount.
                    Row r = new Row(products[i], i);
                    add(r).row();
                    rows.add(r);
                }
            }
        }

        @Override
        public void layout() {
            float width = getWidth() * 0.99f;
            // Shares the list height equally among the rows and keeps 95% of each share as
            // spacing. For example, 400 units and 4 rows gives 100, so each row is 95 high and 99%
            // of the list wide.
            float height = getHeight() / rows.size;
            height *= 0.95f;
            for (Row r : rows) {
                r.setSizeX(width, height);
            }

            super.layout();
        }

        private class Row extends Table {

            private final ShopProduct product;
            private final CheckBox checkbox;
            private final AnimationImage coin;
            private Image bestseller;
            private Label creditsLabel;
            private Label cheaperLabel;
            private Image arrowIcon;
            private Table costTable;
            private Label costLabel;
            private Label expensiveLabel;
            private Image bestPrice;

            public Row(ShopProduct product, int productIndex) {
                this.product = product;
                long credits = product.getCredits();
                double price = ShopManager.getInstance().getProduct(product).getPrice();
                double smallestPackPrice = ShopManager.getInstance().getProduct(ShopProduct.CreditsS).getPrice();
                long smallestPackCredits = ShopProduct.CreditsS.getCredits();
                setBackground("shop-row");
                pad(Value.percentHeight(0.1f), Value.percentWidth(0.1f), Value.percentHeight(0.1f), Value.percentWidth(0.02f));
                setTouchable(Touchable.enabled);
                defaults().expand();

                checkbox = new CheckBox();
                // Reads the selection as it stands during populate, which willShow runs before the
                // selection is reset.
                checkbox.setChecked(selectedProduct == product);
                // The checkbox ignores touches so a click falls through to the row listener, which
                // controls checking for the whole list.
                checkbox.setTouchable(Touchable.disabled);
                // The product is stored on the checkbox so the click listener can read the
                // selection back from it.
                checkbox.setUserObject(product);
                add(checkbox).right();
                storeCheckBoxes[productIndex] = checkbox;

                Array<? extends TextureRegion> frames = AppSkin.getInstance().getRegions("small_coin", "%s_%04d");
                // Divides half a second across the frames, so one full coin cycle takes 0.5
                // seconds whatever the frame count.
                Animation<TextureRegion> animation =
                        new Animation<>(0.5f / frames.size, frames.toArray(TextureRegion.class));
                coin = new AnimationImage();
                coin.setAnimations(animation, animation);
                add(coin);

                // CreditsL becomes the preselected bestseller row with a badge, and CreditsXXL
                // gets a best-price badge. Both badges are free actors outside the table cells.
                if (product == ShopProduct.CreditsL) {
                    bestsellerRow = this;
                    bestseller = new Image("shop-best-seller");
                    addActor(bestseller);
                } else if (product == ShopProduct.CreditsXXL) {
                    bestPrice = new Image("shop-best-price");
                    addActor(bestPrice);
                }

                creditsLabel = new Label(NumberFormatUtils.formatNumber(credits, 0));
                creditsLabel.setColor(Color.WHITE);
                add(creditsLabel).width(Value.percentWidth(0.2f, this)).left();

                // what these credits would cost at the smallest pack's rate (plus a small margin)
                double baseCost = (float) credits / smallestPackCredits * (smallestPackPrice + 0.01f);
                if (productIndex >= 1) {
                    // The credits count is cast to float so the division is not done in integer
                    // arithmetic. For example, with a smallest pack of 1000 credits at 0.99 and a
                    // 5000-credit pack at 3.99, baseCost is 5 × 1.00 = 5.00, and the saving is
                    // round((5.00 / 3.99 − 1) × 100) = 25 percent.
                    int savePercentage = (int) Math.round(((baseCost  / price) - 1.0) * 100.0);
                    cheaperLabel = new Label(L.loc("shop.save", Integer.valueOf(savePercentage)), Align.center);
                    cheaperLabel.setColor(Color.ORANGE);
                    add(cheaperLabel).width(Value.percentWidth(0.2f, this));
                } else {
                    // The product at index 0 gets an empty cell of the same width, so the arrow
                    // and price columns line up with the other rows.
                    add().width(Value.percentWidth(0.2f, this));
                }
                // Removes the margin again for the struck-through price, so in the example above
                // it shows 4.99 next to the real 3.99.
                double expensivePrice = baseCost - 0.01f;
                arrowIcon = new Image("shop-arrow");
                add(arrowIcon).width(Value.percentWidth(0.05f, this)).right();

                costTable = new Table();
                costTable.defaults().expand();
                costLabel = new Label(NumberFormatUtils.formatNumber(price, 0, 2), Align.right);
                costLabel.setColor(Color.WHITE);
                costTable.add(costLabel).right();
                if (productIndex >= 1) {
                    costTable.row();
                    expensiveLabel = new Label();
                    expensiveLabel.setAlignment(Align.right);
                    expensiveLabel.setText(NumberFormatUtils.formatNumber(expensivePrice, 0, 2));
                    expensiveLabel.setColor(Color.RED);
                    expensiveLabel.strikethrough();
                    costTable.add(expensiveLabel).right();
                }
                add(costTable).width(Value.percentWidth(0.12f, this)).right();

                addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Unchecks the stored checkboxes first, so only the clicked row ends up
                        // checked.
                        for (final CheckBox cb : storeCheckBoxes) {
                            cb.setChecked(false);
                        }
                        Row.this.checkbox.setChecked(true);
                        ProductList.this.selectedProduct = (ShopProduct) Row.this.checkbox.getUserObject();
                        // The coin restarts only if it has stopped, so rapid clicks do not
                        // interrupt a running spin.
                        if (!coin.isAnimating()) {
                            coin.play();
                        }
                        AudioManager.getInstance().playSound(AudioTrack.DEFAULT_CLICK_AUDIO_TRACK, 0.2f);
                    }
                });
            }

            @Override
            public void layout() {
                checkbox.setSizeX(-1, 0.6f);
                coin.setSizeX(-1, 0.9f);
                if (bestseller != null) {
                    bestseller.setSizeX(-1, 0.8f);
                    bestseller.setPositionX(0, 0.5f, Align.left);
                }
                if (bestPrice != null) {
                    bestPrice.setSizeX(-1, 0.8f);
                    bestPrice.setPositionX(0, 0.5f, Align.left);
                }
                {
                    creditsLabel.setSizeX(0.2f, 0.5f);
                }
                if (cheaperLabel != null) {
                    cheaperLabel.setSizeX(0.2f, 0.4f);
                }
                {
                    arrowIcon.setSizeX(-1, 0.7f);
                }
                {
                    costTable.setSizeX(0.15f, 0.95f);
                }
                {
                    // Sizes the price labels against the whole row, not the cost table that holds
                    // them.
                    costLabel.setSizeRelative(0.12f, 0.4f, Row.this);
                }
                if (expensiveLabel != null) {
                    expensiveLabel.setSizeRelative(0.12f, 0.3f, Row.this);
                }
                super.layout();
            }
        }
    }

    private class LadySection extends Table {

        private CasinoLady lady;

        public LadySection() {
            // Clipping hides the parts of the lady placed outside the section's bounds.
            setClip(true);
            lady = new CasinoLady(getDialogWidth() * 0.4f);
            addActor(lady);
            // Places her so that 22% of her width lies past the dialog's right edge and 10% of her
            // height lies below the bottom, where clipping cuts them off.
            lady.setPosition(getDialogWidth() - lady.getWidth() * 0.78f, -lady.getHeight() * 0.1f);
        }

        public void play() {
            lady.play();
        }
    }
}
