/*
 * Stores two points as four doubles. Each getter builds a fresh Point2D.Double, so changing a
 * returned point leaves the stored one unchanged. Only the second point can be moved after
 * construction, through setX2 and setY2.
 */
package iBoard;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * @description 两点对象类：直线的两端，矩形与椭圆的对角，或铅笔与橡皮轨迹中的一段
 */
class Rectangle implements Serializable {

	private static final long serialVersionUID = 4705437153591780620L;

	private double x1, y1; // 第一点
	private double x2, y2; // 第二点

	/**
	 * @description 构造器
	 * @param Point2D
	 *            ,第一点；Point2D,第二点
	 */
	public Rectangle(Point2D p1, Point2D p2) {
		this(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	/**
	 * @description 构造器
	 * @param double
	 *            ,第一点的x, y；double,第二点的x, y
	 */
	public Rectangle(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public Point2D getP1() {
		return new Point2D.Double(x1, y1);
	}

	public Point2D getP2() {
		return new Point2D.Double(x2, y2);
	}

	public void setX2(double x2) {
		this.x2 = x2;
	}

	public void setY2(double y2) {
		this.y2 = y2;
	}
}
