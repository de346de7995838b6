package com.dradatro.android.pushup.layout;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the bars of a graph from the baseline to their full height.
 */
public class GraphAnimation extends Animation
{
	private GraphView graph;

	public GraphAnimation(GraphView graph)
	{
		this.graph = graph;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		graph.scale = interpolatedTime;
		graph.invalidate();
	}
}
