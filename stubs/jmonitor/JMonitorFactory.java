/*
 * Stand-in for jmonitor's JMonitorFactory, which no registry serves: starts a monitor that times
 * one span.
 */
package jmonitor;

public class JMonitorFactory
{
	public static JMonitor start( String label )
	{
		return new JMonitor( label );
	}
}
