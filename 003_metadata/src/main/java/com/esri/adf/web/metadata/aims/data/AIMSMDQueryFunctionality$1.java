package com.esri.adf.web.metadata.aims.data;
