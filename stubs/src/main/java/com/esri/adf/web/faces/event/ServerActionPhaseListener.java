// Stand-in for the web framework's request handler of server actions: a bean's onAjaxServerAction reply written as XML.
package com.esri.adf.web.faces.event;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A request with the parameter {@link #BEAN} (any *.jsf URL, GET or POST) is answered before the
 * view is restored: the bean of that name gets onAjaxServerAction(Map of the request parameters,
 * the root element "response" of a new document), and the document is the reply (text/xml).
 * A failure (no such bean or method, an exception thrown) is a 500 reply in plain text.
 */
public class ServerActionPhaseListener implements PhaseListener {
  private static final long serialVersionUID = 1L;
  /** The request parameter naming the bean; it marks a server action request. */
  public static final String BEAN = "serverActionBean";

  public PhaseId getPhaseId() {
    return PhaseId.RESTORE_VIEW;
  }

  public void beforePhase(PhaseEvent event) {
    FacesContext fc = event.getFacesContext();
    ExternalContext external = fc.getExternalContext();
    String name = external.getRequestParameterMap().get(BEAN);
    if (name == null)
      return;
    HttpServletResponse response = (HttpServletResponse) external.getResponse();
    try {
      try {
        Object bean = fc.getApplication().getELResolver().getValue(fc.getELContext(), null, name);
        if (bean == null)
          throw new IllegalArgumentException("no bean " + name);
        Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = reply.createElement("response");
        reply.appendChild(root);
        Map<String, String> params = new HashMap<String, String>(external.getRequestParameterMap());
        bean.getClass().getMethod("onAjaxServerAction", Map.class, Element.class).invoke(bean, params, root);
        response.setContentType("text/xml;charset=UTF-8");
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(reply),
            new StreamResult(response.getOutputStream()));
      } catch (Exception e) {
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().print(cause);
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    fc.responseComplete();
  }

  public void afterPhase(PhaseEvent event) {
  }
}
