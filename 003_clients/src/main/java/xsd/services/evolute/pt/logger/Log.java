/*
 * JAXB type for the logged text itself. Level, message and throwable are plain strings, bound by
 * field in that order and filled only through setters.
 */
package xsd.services.evolute.pt.logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "log", propOrder = {"level", "log", "throwable"})
public class Log {

	protected String level;
	protected String log;
	protected String throwable;

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public void setThrowable(String throwable) {
		this.throwable = throwable;
	}
}
