package com.elnetec.apm.uem.mobile.android.data;
