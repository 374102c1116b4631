// Stand-in for the web framework's request hooks: the session's WebContexts are activated at request start and passivated at its end.
package com.esri.adf.web.faces.event;

import com.esri.adf.web.data.WebContext;
import java.util.ArrayList;
import java.util.List;
import javax.faces.context.ExternalContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class WebContextPhaseListener implements PhaseListener {
  private static final long serialVersionUID = 1L;

  public PhaseId getPhaseId() {
    return PhaseId.ANY_PHASE;
  }

  public void beforePhase(PhaseEvent event) {
    if (event.getPhaseId() == PhaseId.RESTORE_VIEW)
      for (WebContext context : contexts(event.getFacesContext().getExternalContext()))
        context.activate();
  }

  /** After the response is rendered, or after the phase that completed it early (a redirect). */
  public void afterPhase(PhaseEvent event) {
    if (event.getPhaseId() == PhaseId.RENDER_RESPONSE || event.getFacesContext().getResponseComplete())
      for (WebContext context : contexts(event.getFacesContext().getExternalContext()))
        context.passivate();
  }

  private static List<WebContext> contexts(ExternalContext external) {
    List<WebContext> contexts = new ArrayList<WebContext>();
    if (external.getSession(false) != null)
      for (Object value : external.getSessionMap().values())
        if (value instanceof WebContext)
          contexts.add((WebContext) value);
    return contexts;
  }
}
