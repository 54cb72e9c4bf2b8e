package zenrilix.model3d;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Component;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;

/**
 * 3次元空間用utilityクラス.
 */
public abstract class Util3D {
	/**
	 * Black color.
	 */
	public static final Color3f BLACK = new Color3f(0.0f, 0.0f, 0.0f);
	/**
	 * White color.
	 */
	public static final Color3f WHITE = new Color3f(1.0f, 1.0f, 1.0f);
	/**
	 * Origin.
	 */
	public static final Point3d ORIGIN = new Point3d(0, 0, 0);
	public static final Color3f GRAY = new Color3f(0.8f, 0.8f, 0.8f);
	public static final float boundsRadius = 100.0f;
	/**
	 * In radians, about 44 degrees.
	 */
	public static final float creaseAngle = 0.767945f;

	/**
	 * 球の三角面の分割数.
	 */
    public static final int DIVISION = 64;

    /**
     * Mouse behaviors using these bounds only run while the view is within 100 units of the
     * origin.
     */
    public static final BoundingSphere DefaultBounds=new BoundingSphere(ORIGIN, 100.0);


    /**
     *  Trans3Dクララスのインスタンス変数.
     */
    private final static Transform3D trans3D = new Transform3D();
    /**
     * 標準ベクトル.
     */
    private static final Vector3d STANDARD = new Vector3d(0, 0, 1);
    /**
     * スケールベクトル.
     */
    private static final Vector3d scale = new Vector3d();
    /**
     * 回転軸ベクトル.
     */
    private static final AxisAngle4d axis = new AxisAngle4d();
    /**
     * 位置ベクトル.
     */
    private static final Vector3d pos = new Vector3d();

    /**
     * 表面のみ描画するレンダリングモード.
     */
    public static final int RENDERING_FRONT = 0;
    /**
     * 両面を描画するレンダリングモード.
     */
    public static final int RENDERING_ALL = 1;

    /**
     * Gives the z stretch applied to a sphere of radius r. For r=1 and paxis_len=4 the result is
     * 2, so the sphere spans -2..2 along its axis. r=0 gives infinity or NaN.
     */
    private static double calcRatio(double r, double paxis_len) { return paxis_len/(2.0*r); }

    /**
     * 楕円体を表すTransformGroupを生成する.
     * @param c3f 色
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param r 球の半径
     * @param paxis_len 短軸の長さの半分
     * @param paxis 長軸の方向
	 * @return 楕円体のTransformGroup
     */
    public static synchronized TransformGroup createEllipsoidTg(final Color3f c3f, final double x, final double y, final double z, final double r, final double paxis_len, final Vector3d paxis) {
    	// Uses the shared static scale, axis and pos, which is why this method is synchronized.
    	scale.set(1.0, 1.0, calcRatio(r, paxis_len));
    	// Angle and cross product together rotate local z (STANDARD) onto paxis. The angle is NaN
    	// for a zero-length paxis, which falls back to no rotation.
    	Double angle = getAngleBetweenTwoVector(paxis, STANDARD);
        Vector3d a = outerProduct(STANDARD, paxis);
        if (!angle.isNaN()){
        	axis.set(a,angle);
        } else {
        	axis.set(STANDARD, 0.0);
        }
        pos.set(x, y, z);
    	TransformGroup tg = new TransformGroup();
        tg.setTransform(getTrans3D(scale, axis, pos));
        tg.addChild(createSphere(c3f, r));
        return tg;
    }

    /**
     * 線分を表すTransformGroupを生成する.
     * @param c3f 色
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param r 球の半径
     * @param paxis_len 短軸の長さの半分
     * @param paxis 長軸の方向ベクトル
	 * @return 線分のTransformGroup
     */
    public static synchronized TransformGroup createLineTg(final Color3f c3f, final double x, final double y, final double z, final double x2, final double y2, final double z2, final double r, final double paxis_len, final Vector3d paxis) {
    	scale.set(1.0, 1.0, calcRatio(r, paxis_len));
    	Double angle = getAngleBetweenTwoVector(paxis, STANDARD);
        Vector3d a = outerProduct(STANDARD, paxis);
        if (!angle.isNaN()){
        	axis.set(a,angle);
        } else {
        	axis.set(STANDARD, 0.0);
        }
        pos.set(x, y, z);
    	TransformGroup tg = new TransformGroup();
        tg.setTransform(getTrans3D(scale, axis, pos));
        // The line is built from the origin to the offset of the second point. The group's
        // translation then moves it to (x, y, z).
        tg.addChild(createLine(x2-x, y2-y, z2-z, c3f, r));
        return tg;
    }

    /**
     * 円柱を表すTransformGroupを生成する.
     * @param c3f 色
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param r 球の半径
     * @param paxis_len 短軸の長さの半分
     * @param paxis 長軸の方向ベクトル
	 * @return 円柱のTransformGroup
     */
    public static synchronized TransformGroup createCylinderTg(final Color3f c3f, final double x, final double y, final double z, final double x2, final double y2, final double z2, final double r, final double paxis_len, final Vector3d paxis) {
        // Radius is r/5 and height is the distance between the two points.
        Cylinder shape=createCylinder(x2-x, y2-y, z2-z, c3f, r);
        // 円柱はy軸方向なので、2点を結ぶ向きへ回して中点に置く
        Vector3d d = new Vector3d(x2-x, y2-y, z2-z);
        Vector3d yAxis = new Vector3d(0, 1, 0);
        // The angle is NaN when the two points coincide, and then no rotation is applied.
        Double angle = getAngleBetweenTwoVector(d, yAxis);
        if (!angle.isNaN()){
        	axis.set(outerProduct(yAxis, d), angle);
        } else {
        	axis.set(STANDARD, 0.0);
        }
        // Resets the shared scale, which may still hold a previous ellipsoid's stretch.
        scale.set(1.0, 1.0, 1.0);
        pos.set((x+x2)/2.0, (y+y2)/2.0, (z+z2)/2.0);
        TransformGroup tg = new TransformGroup();
        tg.setTransform(getTrans3D(scale, axis, pos));
        tg.addChild(shape);
        return tg;
    }

    /**
     * 線分を生成する.<br>
     * 2点間に線分を設定できる.
     * @param x 線分端の一点のx座標
     * @param y 線分端の一点のy座標
     * @param z 線分端の一点のz座標
     * @param col 色
     * @param r radius
     * @return 2点間の線分
     */
    public static final Shape3D createLine(double x, double y, double z, Color3f col, double r){
        Point3d[]  vertex=new Point3d[2];

        // Assign the vertex values
        vertex[0] = new Point3d(0.0, 0.0, 0.0);
        vertex[1] = new Point3d(x, y, z);

        // Create geometry for the line
        LineArray geometry= new LineArray(vertex.length, LineArray.COORDINATES);
        geometry.setCoordinates(0, vertex);
        Appearance app = new Appearance();
        // The line has no Material, so it takes this flat color and ignores lighting.
        app.setColoringAttributes(new ColoringAttributes(col, ColoringAttributes.NICEST));
        Shape3D shape=new Shape3D(geometry, app);
        return shape;
    }

    /**
     * 円筒を生成する.<br>
     * 2点間に上付ける場合、TransformGroupを使う必要がある.
     * @param x 線分端の一点のx座標
     * @param y 線分端の一点のy座標
     * @param z 線分端の一点のz座標
     * @param col 色
     * @param r radius
     * @return 2点間の円筒
     */
    public static final Cylinder createCylinder(double x, double y, double z, Color3f col, double r){
        Appearance app = new Appearance();
        // The arguments are ambient, emissive, diffuse, specular and shininess. Black emission
        // means the color shows only under light.
        Material m = new Material(col, BLACK, col, col, 64.0f);
        m.setLightingEnable(true);
        app.setMaterial(m);

        Cylinder shape=new Cylinder((float)(r/5.0), (float)Math.sqrt(x*x+y*y+z*z), app);
        return shape;
    }

    /**
     * 係留用TransformGroupを生成する.
     * @param col 色
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param r 球の半径
	 * @return 係留用のTransformGroup
     */
    public static synchronized TransformGroup createSphereTg(Color3f col, double x, double y, double z, double r){
        Sphere sphere=createSphere(col, r);
        // Clears any rotation or scale left in the shared transform by an earlier call.
        trans3D.setIdentity();
        trans3D.setTranslation(new Vector3d(x, y, z));
        TransformGroup tg = new TransformGroup();
        tg.setTransform(trans3D);
        tg.addChild(sphere);
        return tg;
    }

    /**
     * 与えられた色で球を生成する.
	 * @param col 色
	 * @param r 半径
	 * @return 生成した球
	 */
    public static final Sphere createSphere(Color3f col, double r){
        Sphere sphere=new Sphere((float)r);
        PolygonAttributes pa = new PolygonAttributes();
        // Both faces are drawn so that scaled or clipped spheres do not show holes.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        Appearance app = new Appearance();
        app.setPolygonAttributes(pa);
        Material m = new Material(col, BLACK, col, col, 64.0f);
        m.setLightingEnable(true);
        app.setMaterial(m);
        sphere.setAppearance(app);
        return sphere;
    }

    /**
     * 画像と半径を指定してTransformGroupを生成する.
     * @param x 幅
     * @param y 高さ
     * @param z 奥行き
     * @param path 絵が存在するパス
     * @param observer Componentのインスタンス
     * @return 指定した絵を貼り付けたTransformGroup
     */
    public final static TransformGroup createBoxTg(float x,float y,float z, String path, Component observer) {
    	//カラー配列の設定
        TextureLoader tloader = new TextureLoader(path, observer); //カラー配列を設定
        Texture texture = tloader.getTexture(); //テクスチャ能力を設定
        Appearance app = new Appearance();
        app.setTexture(texture);
        Material material =
          new Material();
        app.setMaterial(material);
        TextureAttributes texAttr =
          new TextureAttributes();
        texAttr.setTextureMode( //テクスチャエイリアストイメージ全体の属性
          TextureAttributes.MODULATE );//アピアランスグラフと結合しシェーディングをデフォルトから変更
        app.setTextureAttributes(texAttr);

        TransformGroup tg = new TransformGroup();

        Box box =
          new Box( //距離を間に設定できvisusalDeciveしてのインスタンス
          x, y, z, //x,y,z軸ベクトル方向の半径
          Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS | Primitive.ENABLE_GEOMETRY_PICKING, //法線ベクトルとテクスチャ座標生成などのフラグ
          app);
        tg.addChild(box);

        return tg; //TransformGroupをリターン
    }

    /**
     * 指定した絵を貼り付けたAppearanceを生成する.
     * @param path 絵のパス
     * @param transAttr 透過情報を表すアトリビュート
     * @param mode レンダリングモード
     * @return 指定した絵を貼り付けたAppearance
     */
    public final static Appearance appearanceTexture(String path, TransparencyAttributes transAttr, int mode) {
        Appearance app = new Appearance();

        TextureLoader tloader = new TextureLoader( //カラー配列を設定
        		path, //カラー配列のイメージファイル設定
          null); //コンポーネントとしてのオブザーバを設定
        Texture texture = tloader.getTexture(); //テクスチャ能力を設定
        app.setTexture(texture); //テクスチャ設定
        Material material =
          new Material(
            //色指定として指定したオブジェクトの磨き上げ異評価アトリビュート
        		WHITE, //アンビションカラー白指定
        		WHITE, //エミッシブカラー白指定
        		WHITE, //ディフューズカラー指定
        		WHITE, //スペキュラカラー指定
            1.0f);//シャイネスを設定（０．０－１２８．０）
        app.setMaterial(material); //カラー指定と透過属性の結合

        TextureAttributes texAttr =
          new TextureAttributes();
        texAttr.setTextureMode( //テクスチャアピアランス全体の属性
          TextureAttributes.MODULATE );//アピアランスグラフと結合しシェーディングをデフォルトから変更

        app.setTextureAttributes(texAttr); //各属性をこの設定値で設定

        app.setTransparencyAttributes(transAttr); //塗り潰しのある場合ない場合の

        // Any other mode keeps the default polygon attributes, so back faces are culled.
        if (mode == RENDERING_ALL) {
            PolygonAttributes polAttr = new PolygonAttributes(); //形属性クラス
            polAttr.setCullFace(PolygonAttributes.CULL_NONE); //カリングの制御
            // Flipped normals light back faces as if they faced the viewer.
            polAttr.setBackFaceNormalFlip(true); //裏面の法線ベクトルを反転させるフラグ

            app.setPolygonAttributes(polAttr); //塗り潰しのある場合ない場合の
        }
        return app;
    }

    /**
     * 座標配列を指定して透明体のTransformGroupを生成する.
     * @param x 幅
     * @param y 高さ
     * @param z 奥行き
     * @param material 物理属性
     * @param transAttr 透過情報を表すアトリビュート
     * @return 指定した絵ではなく物理属性を設定したTransformGroup
     */
    public final static TransformGroup createBoxTg(float x,float y,float z, Material material, TransparencyAttributes transAttr) {
        Appearance app = new Appearance();

        app.setMaterial(material); //カラー指定と透過属性の結合
        app.setTransparencyAttributes(transAttr); //塗り潰しのある場合ない場合の

        TransformGroup tg = new TransformGroup();

        Box box =
          new Box( //距離を間に設定できvisusalDeciveしてのインスタンス
          x, y, z, //x,y,z軸ベクトル方向の半径
          Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS | Primitive.ENABLE_GEOMETRY_PICKING, //法線ベクトルとテクスチャ座標生成などのフラグ
          app);
        tg.addChild(box);

        return tg; //TransformGroupをリターン
    }

    /**
     * 拡大縮小、回転、位置を共有のTransform3Dに設定する.
     * @param scale 拡大縮小
     * @param axis 回転軸
     * @param pos 位置
     * @return 各引数を設定したTransform3D
     */
    private final static Transform3D getTrans3D(Vector3d scale, AxisAngle4d axis, Vector3d pos) {
    	// Starts from identity each call so nothing from the previous shape remains. The shared
    	// instance is returned, and every caller passes it straight to setTransform inside a
    	// synchronized method.
    	trans3D.setIdentity();
    	trans3D.setTranslation(pos);
    	trans3D.setScale(scale);
		trans3D.setRotation(axis);

    	return trans3D;
    }

    /**
     * ベクトルの外積を計算する.
     * @param v1 ベクトル1
     * @param v2 ベクトル2
     * @return 外積計算したベクトル
     */
    public static Vector3d outerProduct(Vector3d v1, Vector3d v2){
        // Computes v1 × v2, so argument order sets the sign. For example (0,0,1)×(1,0,0)=(0,1,0).
        // Swapping them reverses the rotation axis the callers build.
        return new Vector3d(
            v1.y*v2.z - v2.y*v1.z,
            v1.z*v2.x - v2.z*v1.x,
            v1.x*v2.y - v2.x*v1.y);
    }

    /**
     * ベクトルの内積を計算する.
     * @param v1 ベクトル1
     * @param v2 ベクトル2
     * @return 内積の値
     */
    public static double innerProduct(Vector3d v1, Vector3d v2){
        return v1.x*v2.x + v1.y*v2.y + v1.z*v2.z;
    }

    /**
     * ２つのベクトルのなす角を求める.
     * @param v1 ベクトル1
     * @param v2 ベクトル2
     * @return ２つのベクトルのなす角
     */
    public static double getAngleBetweenTwoVector(Vector3d v1, Vector3d v2){
        // Result lies in [0, π]. It is NaN when either vector has zero length, or when rounding
        // pushes the ratio just past ±1.
        return Math.acos(innerProduct(v1, v2) / (v1.length() * v2.length()));
    }

    /**
     * 物理属性を指定してAppearanceを生成する.
     * @param material 物理属性
     * @param transAttr 透過情報を表すアトリビュート
     * @param mode レンダリングモード
     * @return 指定した属性を設定したAppearance
     */
    public static final Appearance appearance(Material material, TransparencyAttributes transAttr, int mode) {

        Appearance app = new Appearance();
        app.setMaterial(material);
        app.setTransparencyAttributes(transAttr);

        if (mode == RENDERING_ALL) {
            PolygonAttributes polAttr = new PolygonAttributes(); //形属性クラス
            polAttr.setCullFace(PolygonAttributes.CULL_NONE); //カリングの制御
            polAttr.setBackFaceNormalFlip(true); //裏面の法線ベクトルを反転させるフラグ

            app.setPolygonAttributes(polAttr); //塗り潰しのある場合ない場合の
        }
        return app;
    }

    /**
     * 座標配列を指定して四角形のTransformGroupを生成する.
     * @param v 座標配列
     * @param idx 座標配列からどの座標を表現するか示す配列
     * @param material 物理特性
     * @param transAttr 透過アトリビュート
     * @param mode 表面、または両面表示切替用モード
     * @return 指定した座標等から生成したオブジェクトのTransformGroup
     */
    public static TransformGroup createIndexQuadPolygons(Point3f[] v, int[] idx, Material material, TransparencyAttributes transAttr, int mode) {
        Shape3D shape = new Shape3D();

        //ニューストレインジオメトリ初期化させるインスタンス
        shape.setGeometry(geometry(v, idx));
        shape.setAppearance(appearance(material, transAttr, mode));
        return createTg(shape);
    }

    /**
     * テクスチャ情報を持つ座標配列を指定して四角形のTransformGroupを生成する.
     * @param v 座標配列
     * @param idx 座標配列からどの座標を表現するか示す配列
     * @param texCoord テクスチャ配列
     * @param texIndex 座標のテクスチャ情報
     * @param fileName 画像の名前
     * @param transAttr 透過アトリビュート
     * @param mode 表面、または両面表示切替用モード
     * @return 指定した座標等から生成したオブジェクトのTransformGroup
     */
    public static TransformGroup createIndexQuadPolygons(Point3f[] v,int[] idx, TexCoord2f[] texCoord, int[] texIndex, String fileName, TransparencyAttributes transAttr, int mode) {
        Shape3D shape = new Shape3D();

        //ニューストレインジオメトリ初期化させるインスタンス
        shape.setGeometry(geometryTexture(v, idx, texCoord, texIndex));
        shape.setAppearance(appearanceTexture(fileName, transAttr, mode));
        return createTg(shape);
    }

    /**
     * Shape3Dのオブジェクトを指定し、TransformGroupを生成する.
     * @param shape Shape3Dオブジェクト
     * @return 指定した座標等から生成したオブジェクトのTransformGroup
     */
    private static TransformGroup createTg(final Shape3D shape) {
        // シーングラフ作成
        TransformGroup tg = new TransformGroup();

        // シーングラフにオブジェクト入れ込む
        tg.addChild(shape);
        return tg;
    }


    /**
     * テクスチャ座標を指定してオブジェクトを生成する.
     * @param v 座標情報の配列
     * @param idx 生成する座標
     * @param texCoord テクスチャ用座標
     * @param texIndex テクスチャ用座標インデックス
     * @return テクスチャ付きオブジェクト
     */
    private static IndexedGeometryArray geometryTexture(Point3f[] v, int[] idx, TexCoord2f[] texCoord, int[] texIndex) {
        // Create Geometry with normals and one set of per vertex texture
        // coordinates
        GeometryInfo geometryInfo = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        geometryInfo.setCoordinates(v);
        geometryInfo.setCoordinateIndices(idx); // geometry from shape
        // One texture coordinate set, each coordinate a 2D (s,t) pair.
        geometryInfo.setTextureCoordinateParams(1, 2); // one set of (s,t)
        geometryInfo.setTextureCoordinates(0, texCoord);
        geometryInfo.setTextureCoordinateIndices(0, texIndex);

        // Create normals for geometry
        NormalGenerator ng = new NormalGenerator();
        // Edges whose faces meet at less than creaseAngle are smoothed, and sharper edges keep
        // hard normals.
        ng.setCreaseAngle(creaseAngle);
        ng.generateNormals(geometryInfo);

        return geometryInfo.getIndexedGeometryArray();
    }

    /**
     * 座標を指定してオブジェクトを生成する.
     * @param v 座標情報の配列
     * @param idx 生成する座標
     * @return 指定した座標のオブジェクト
     */
    private static IndexedGeometryArray geometry(Point3f[] v, int[] idx) {
        // Same as geometryTexture but without texture coordinates; each four entries of idx form
        // one quad.
        GeometryInfo geometryInfo = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        geometryInfo.setCoordinates(v);
        geometryInfo.setCoordinateIndices(idx); // geometry from shape

        // Create normals for geometry
        NormalGenerator ng = new NormalGenerator();
        ng.setCreaseAngle(creaseAngle);
        ng.generateNormals(geometryInfo);

        return geometryInfo.getIndexedGeometryArray();
    }
}
