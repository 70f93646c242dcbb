package iBoard;

import java.awt.Color;
import java.util.Date;

/**
 * @description 矩形，椭圆，圆形轨迹的组成绘图对象类
 * @extends Drawing, 自定义绘图对象的基类
 */
class Ecp extends Drawing {

	private static final long serialVersionUID = 5194510564269087534L;

	/**
	 * A single Rectangle describes the whole shape, unlike the list held by Curve.
	 */
	private Rectangle ecp;

	/**
	 * @description 构造器
	 * @param String
	 *            ,用户名；Color,色彩；Date,绘图时间；float, 宽度
	 */
	public Ecp(String user, Color color, Date date, float width, Rectangle ecp) {
		super(user, color, date, width);
		this.ecp = ecp;
	}

	public Rectangle getEcp() {
		return ecp;
	}

	public void setEcp(Rectangle ecp) {
		this.ecp = ecp;
	}
}
