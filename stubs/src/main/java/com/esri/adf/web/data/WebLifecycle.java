// Stand-in for the web framework's request hooks of context attributes.
package com.esri.adf.web.data;

public interface WebLifecycle {
  void activate();

  void passivate();
}
