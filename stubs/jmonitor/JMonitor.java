/*
 * Stand-in for jmonitor's JMonitor, which no registry serves: logs its label and the milliseconds
 * from its start to stop().
 */
package jmonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JMonitor
{
	private static final Logger logger = LoggerFactory.getLogger( JMonitor.class );
	private final String label;
	private final long start = System.nanoTime();

	JMonitor( String label )
	{
		this.label = label;
	}

	public void stop()
	{
		logger.info( "{} : {} ms", label, ( System.nanoTime() - start ) / 1000000 );
	}
}
