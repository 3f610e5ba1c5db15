/*
 * Plays one all-sky item of a coffee movie on a GLView. setResource(EXAsset) looks up the item's
 * Material row, works out the viewing direction and camera state, and hands the file to the
 * GLView; play and pause then start and stop it. The three movie asset types get GLView movie
 * playback, and materials of type PHOTO_ZENTENSHU also get an RxJava interval that scrolls the
 * picture one step per tick. setResource(EXAsset) must run before play or pause because both read
 * mAsset.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineZentenItem;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.service.DirectionService;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.view.glview.GLView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

import rx.Observable;
import rx.Subscriber;

/**
 * 全天模式播放控件
 */
public class CoffeeMovieItemZenTenView extends CoffeeMovieBaseView {

    /**
     * 显示图片控件
     */
    @Bind(R.id.coffee_movie_item_zenten_viewer)
    GLView mGlView;
    /**
     * asset
     */
    private EXAsset mAsset;
    /**
     * 播放
     */
    private boolean isPlay = false;

    /**
     * Set by setResource when the material type is MATERIAL_TYPE_PHOTO_ZENTENSHU; only then does
     * play start the scroll interval.
     */
    private boolean isZenTenSyu = false;

    /**
     * 上次asset的hashcode
     */
    private int mAssetHash;

    /**
     * 滚动动画的方向
     */
    private int direction;

    /**
     * 滚动动画的rxjava订阅者
     */
    private Subscriber subscriber;


    public CoffeeMovieItemZenTenView(Context context) {
        this(context, null);
    }

    public CoffeeMovieItemZenTenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMovieItemZenTenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.coffee_movie_item_zenten_view,
                this);
        ButterKnife.bind(this, view);
        // The GLView is set up as a passive player: touch input is off, audio is off,
        // reset-start-time is on, and the event listener is empty.
        mGlView.setTouchAble(false);
        mGlView.setAudioPlay(false);
        mGlView.setResetStartTime(true);
        mGlView.setGlViewEvent(new GLViewEvent() {
        });
    }

    @Override
    public void play() {
        // isPlay keeps repeated play() calls from starting a second interval subscriber; pause()
        // clears it.
        if (!isPlay) {
            isPlay = true;

            // pause checks the same three movie types, so each GLView movie start is paired with a
            // stop.
            if (mAsset.assetType.id == EXAsset.EXAssetType.MOVIEMULTI.id || mAsset.assetType.id == EXAsset.EXAssetType.MOVIEZENTENSYU.id || mAsset.assetType.id == EXAsset.EXAssetType.MOVIEZENTENKYU.id) {
                mGlView.startMovePlay();
            }
            if (isZenTenSyu) {
                // asset变化时随机选择滚动方向
                if (mAssetHash != mAsset.hashCode()) {
                    int directionType = new Random().nextInt(10);
                    if (directionType % 2 == 0) {
                        direction = 1;
                    }
                    else {
                        direction = -1;
                    }
                }
                mAssetHash = mAsset.hashCode();

                // A new subscriber is built on each play because pause leaves the previous one
                // unsubscribed. onNext ignores the tick value and scrolls one step in the current
                // direction.
                subscriber = new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        mGlView.highlightMovieScroll(direction);
                    }
                };
                // First tick after 1 ms, then one every 50 ms (about 20 scroll steps a second)
                // until pause() unsubscribes; RxJava's interval emits on its computation
                // scheduler.
                Observable.interval(1, 50, TimeUnit.MILLISECONDS).subscribe(subscriber);
            }

        }
    }

    @Override
    public void pause() {
        // The isPlay check makes pause a no-op when nothing is playing, so extra pause calls do
        // not stop the GLView a second time.
        if (isPlay) {
            isPlay = false;
            if (mAsset.assetType.id == EXAsset.EXAssetType.MOVIEMULTI.id || mAsset.assetType.id == EXAsset.EXAssetType.MOVIEZENTENSYU.id || mAsset.assetType.id == EXAsset.EXAssetType.MOVIEZENTENKYU.id) {
                mGlView.stopMovePlay();
            }
            // subscriber stays null until a PHOTO_ZENTENSHU item first plays. After that it holds
            // the last instance, which may already be unsubscribed.
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }

    }

    @Override
    public void destroy() {

    }

    @Override
    public void seekTo(int millisecond) {
        /**
         * do nothing
         */
    }

    @Override
    public void setResource(String path) {
    }

    @Override
    public void setResource(EXAsset asset) {
        this.mAsset = asset;

        // The cast requires asset to be an EXTimelineZentenItem; its material id selects the one
        // Material row that drives everything below.
        Material material = SQLite
                .select()
                .from(Material.class)
                .where(Material_Table.id.eq(((EXTimelineZentenItem) asset).getMaterialId()))
                .querySingle();

        if (material.materialTypeId.id == EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU.id) {
            isZenTenSyu = true;
        }
        else {
            isZenTenSyu = false;
        }

        final String northFilePath = material.path;
        // A direction stored through DirectionService takes priority. A result of -1 means none is
        // stored, and the material's own zentenDirectionId is used instead.
        int setDirecitonId = DirectionService.getDirectionByMaterial(material.id);
        EXMaterial.EXZentenDirectionType directionType;
        if (setDirecitonId == -1) {
            directionType = EXMaterial.EXZentenDirectionType.getType(material.zentenDirectionId.id);
        }
        else {
            directionType = EXMaterial.EXZentenDirectionType.getType(setDirecitonId);
        }
        // 透过material设置glview的属性
        mGlView.setMaterial(material);
        EXAsset.EXAssetType assetType = EXAsset.EXAssetType.getType(material.assetId.assetTypeId.id);

        if (assetType == EXAsset.EXAssetType.PHOTOZENTENKYU || assetType == EXAsset.EXAssetType.MOVIEZENTENKYU) {
            // 九天模式首图方向若是上方，那么从下方开始打开九天文件夹
            int index = asset.sourceIndex;
            // Only the item at sourceIndex 1 has its direction changed and pushed to the GLView.
            // NONE and UPPER become DOWNWARD, and any other value stays as it was.
            if (index != 0 && index == 1) {
                switch (directionType) {
                    case ZENTEN_DIRECTION_TYPE_NONE:
                    case ZENTEN_DIRECTION_TYPE_UPPER:
                        directionType = EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_DOWNWARD;
                        break;
                    case ZENTEN_DIRECTION_TYPE_DOWNWARD:
                        directionType = EXMaterial.EXZentenDirectionType.ZENTEN_DIRECTION_TYPE_DOWNWARD;
                        break;
                }
                // 设置文件夹内的方向
                mGlView.setDirection(directionType);
            }
        }

        // The camera state is derived from the possibly adjusted directionType, so the sourceIndex
        // 1 change reaches it as well.
        ZentenViewState state = Utils.getZentenViewState(material, directionType);
        setViewState(state);

        // 最后设置图片或视频
        mGlView.setSource(northFilePath, null);
    }

    /**
     * Copies the four camera values into the GLView. setResource calls this before setSource, so
     * the view state is in place when the file is set.
     */
    public void setViewState(ZentenViewState viewState) {
        mGlView.setPhi(viewState.getPhi());
        mGlView.setTheta(viewState.getTheta());
        mGlView.setDistance(viewState.getDistance());
        mGlView.setFOV(viewState.getFov());
    }


}
