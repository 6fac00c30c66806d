package com.renratra.stubs.ws;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

/**
 * Stand-in for the logger and telemetry SOAP servers (see LoggerWsStub, TelemetryWsStub): appends
 * the body of every request, as XML, to a file and answers servicesReturnType with valid=true only
 * when the append worked.
 */
@WebServiceProvider
@ServiceMode(Service.Mode.PAYLOAD)
public class StoringSoapStub implements Provider<Source> {

	private static final String ANSWER = "<servicesReturnType xmlns=\"urn:xsd.services.evolute.pt:returntypes\"><valid>%s</valid></servicesReturnType>";

	private final File store;

	public StoringSoapStub(File store) {
		this.store = store;
	}

	public static Endpoint start(String address, File store) {
		Endpoint endpoint = Endpoint.publish(address, new StoringSoapStub(store));
		System.out.println("stand-in at " + address + ", storing in " + store.getAbsolutePath());
		return endpoint;
	}

	@Override
	public synchronized Source invoke(Source request) {
		boolean stored = false;
		try (OutputStream out = new FileOutputStream(store, true)) {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(request, new StreamResult(out));
			out.write('\n');
			stored = true;
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return new StreamSource(new StringReader(String.format(ANSWER, stored)));
	}
}
