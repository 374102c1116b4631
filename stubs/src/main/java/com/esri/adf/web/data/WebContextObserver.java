// Stand-in for the web framework's observer told of every WebContext refresh.
package com.esri.adf.web.data;

public interface WebContextObserver {
  void update(WebContext context, Object arg);
}
