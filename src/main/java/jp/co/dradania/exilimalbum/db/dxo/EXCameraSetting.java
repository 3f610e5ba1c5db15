/*
 * Plain mutable holder for four float camera parameters, with no logic.
 */
package jp.co.dradania.exilimalbum.db.dxo;

/**
 * カメラパラメータ.
 *
 */
public class EXCameraSetting {

  public float distance;
  public float theta;
  public float phi;
  public float fov;

}
