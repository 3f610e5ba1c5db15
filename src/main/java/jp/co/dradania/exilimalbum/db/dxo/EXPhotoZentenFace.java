package jp.co.dradania.exilimalbum.db.dxo;

// Face Information in each EXPhotoZentensyu
public class EXPhotoZentenFace {

    /**
     * A face point id together with its camera setting inside one EXPhotoZentensyu.
     */
    public int facePointId;
    public EXCameraSetting cameraSetting;
}
