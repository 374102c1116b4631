// Stand-in for the web framework's hook of context attributes started and ended with the WebContext.
package com.esri.adf.web.data;

public interface WebContextInitialize {
  void init(WebContext context);

  void destroy();
}
