/*
 * Configures a hellocharts LineChartView to draw one orange series of points with a bottom X axis,
 * an optional left Y axis, horizontal-only zoom and scroll, and a fixed vertical range.
 * setLineChatStandard does the same and adds a blue lower and a red upper reference line, plus a
 * right axis labelling the two standard values. Both methods read the public static fields for the
 * Y-axis name, the lower Y bound and the initial visible X window. A caller that changes those
 * fields affects every chart configured afterwards.
 */
package cn.aldevia.tianji3.utils;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class LineChartUtils {
    /**
     * Name shown on the left Y axis when hasAxesY is true; both methods use it.
     */
    public static String axesYName = "axesYName";

    /**
     * Bottom of the vertical range for every chart; the top comes from the maxY argument.
     */
    public static float minY = 0;

    /**
     * Initial visible X window: charts open showing x from LEFT to RIGHT (23 to 29, six units
     * wide), and the rest is reached by horizontal scrolling.
     */
    public static int LEFT = 23;
    public static int RIGHT = 29;


    /**
     * pointValues are the plotted data and axisXValues label the bottom axis; axisYValues label a
     * left axis that is only added when hasAxesY is true.
     */
    public static void setLineChat(LineChartView lineChat, List<PointValue> pointValues, List<AxisValue> axisXValues, boolean hasAxesY, List<AxisValue> axisYValues,float maxY) {

        Line line = new Line(pointValues).setColor(Color.parseColor("#ff9632")).setStrokeWidth(1);
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折曲线点类型
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的面积
        line.setPointRadius(4);                   //设置焦点大小
        // Value labels are formatted with one decimal digit.
        line.setFormatter(new SimpleLineChartValueFormatter(1));
        line.setHasLabelsOnlyForSelected(true);//点击数据坐标提示数据（设置了这个line.setHasLabels(true)就无效）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示（每个数据点都是个大的圆点）
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setTextSize(10);//左右文字（X）的大小
        axisX.setMaxLabelChars(0);
        axisX.setValues(axisXValues);
        data.setAxisXBottom(axisX);
        if (hasAxesY) {
            Axis axisY = new Axis();  //Y轴
            axisY.setHasLines(false);
            axisY.setName(axesYName);
            axisY.setValues(axisYValues);
            data.setAxisYLeft(axisY);
        }
        lineChat.setInteractive(true);
        lineChat.setZoomType(ZoomType.HORIZONTAL);
        lineChat.setMaxZoom(4);//缩放的限制大小
        lineChat.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        // Data is set before the maximum viewport is read below, so that viewport reflects the new
        // lines.
        lineChat.setLineChartData(data);
        lineChat.setVisibility(View.VISIBLE);

        // Starts from the chart's full viewport and fixes its vertical extent to minY..maxY as the
        // limit for zoom and scroll. It then narrows the same object horizontally to LEFT..RIGHT
        // as the initial view. For example, with minY 0 and maxY 200 the chart spans 0–200
        // vertically and first shows x 23–29.
        Viewport v = new Viewport(lineChat.getMaximumViewport());
        v.bottom = minY;
        v.top = maxY;
        lineChat.setMaximumViewport(v);
        v.left = LEFT;
        v.right = RIGHT;
        lineChat.setCurrentViewport(v);
    }

    /**
     * Extra inputs: minValues and maxValues are the points of the lower and upper reference lines,
     * and minStandard and maxStandard place the ticks on the right axis.
     */
    public static void setLineChatStandard(LineChartView lineChat, List<PointValue> pointValues,
                                           List<AxisValue> axisXValues, boolean hasAxesY, List<AxisValue> axisYValues,float maxY
            , List<PointValue> minValues, List<PointValue> maxValues,float minStandard,float  maxStandard	) {

        Line line = new Line(pointValues).setColor(Color.parseColor("#ff9632")).setStrokeWidth(1);
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折曲线点类型
        line.setCubic(false);//曲线是否平滑
        line.setFilled(false);//是否填充曲线的面积
        line.setPointRadius(4);                   //设置焦点大小
        line.setFormatter(new SimpleLineChartValueFormatter(1));
        line.setHasLabelsOnlyForSelected(true);//点击数据坐标提示数据（设置了这个line.setHasLabels(true)就无效）
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示（每个数据点都是个大的圆点）
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);


        // The lower reference line is blue and the upper one red, both drawn without point
        // markers. The list ends up holding the data line, then the lower line, then the upper
        // line.
        Line minLine = new Line(minValues).setColor(Color.BLUE);
        minLine.setHasLines(true);
        minLine.setHasPoints(false);
        minLine.setStrokeWidth(1);
        lines.add(minLine);

        Line maxLine = new Line(maxValues).setColor(Color.RED);
        maxLine.setHasLines(true);
        maxLine.setHasPoints(false);
        maxLine.setStrokeWidth(1);
        lines.add(maxLine);


        List<AxisValue> mAxisYRValues = new ArrayList<AxisValue>();
        // Labels are cast to int, which truncates: a standard of 3.9 gets the label "3", though
        // its tick sits at 3.9.
        mAxisYRValues.add(new AxisValue(minStandard).setLabel("" + (int)minStandard));
        mAxisYRValues.add(new AxisValue(maxStandard).setLabel("" + (int) maxStandard));

        Axis axisYR = new Axis();
        axisYR.setHasLines(false);//设置Y轴水平网格线
        axisYR.setHasSeparationLine(false);
        axisYR.setValues(mAxisYRValues);

        data.setAxisYRight(axisYR);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setTextSize(10);//左右文字（X）的大小
        axisX.setMaxLabelChars(0);
        axisX.setValues(axisXValues);
        data.setAxisXBottom(axisX);
        if (hasAxesY) {
            Axis axisY = new Axis();  //Y轴
            axisY.setHasLines(false);
            axisY.setName(axesYName);
            axisY.setValues(axisYValues);
            data.setAxisYLeft(axisY);
        }
        lineChat.setInteractive(true);
        lineChat.setZoomType(ZoomType.HORIZONTAL);
        lineChat.setMaxZoom(4);//缩放的限制大小
        lineChat.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChat.setLineChartData(data);
        lineChat.setVisibility(View.VISIBLE);

        // Same viewport handling as setLineChat: the vertical range is fixed to minY..maxY, so
        // reference lines outside it are not visible.
        Viewport v = new Viewport(lineChat.getMaximumViewport());
        v.bottom = minY;
        v.top = maxY;
        lineChat.setMaximumViewport(v);
        v.left = LEFT;
        v.right = RIGHT;
        lineChat.setCurrentViewport(v);
    }
}
