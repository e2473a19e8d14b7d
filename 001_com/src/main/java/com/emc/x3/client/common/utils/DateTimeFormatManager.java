/*
 * Builds GWT date formats bound to locale-specific DateTimeFormatInfo objects, and parses short
 * slash-separated date strings typed into GXT fields. getFormat keys a static cache on pattern and
 * locale, and on a miss it asks getDateTimeFormatInfo for locale symbols. That method checks its
 * own static cache and then the exact-match table in createDateTimeFormatInfo. If the table has no
 * entry, it retries with the text before the first underscore. parseSpecialDateValue stands apart
 * from the caches: it picks month-first or day-first order per field, pads one-digit parts,
 * parses, and then rejects any result whose day, month or year differs from what was typed.
 */
package com.emc.x3.client.common.utils;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.DateTimeFormatInfo;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_aa;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_aa_DJ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_af;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_af_NA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ak;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_am;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_AE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_DZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_JO;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_LB;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_MA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_OM;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_QA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_SA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_SY;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_TN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ar_YE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_as;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_asa;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_az;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_az_AZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_az_Arab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_az_Cyrl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_az_IR;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_be;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bem;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bez;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bm;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bn_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bo_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_br;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_bs;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_byn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ca;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_cch;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_cgg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_chr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_cs;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_cy;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_da;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_dav;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_de;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_de_AT;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_dv;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_dz;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ebu;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ee;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_el;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_el_POLYTON;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_AU;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_BE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_BW;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_BZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_CA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_Dsrt;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_Dsrt_US;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_GB;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_HK;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_IE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_JM;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_MT;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_MU;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_NA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_NZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_PK;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_SG;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_Shaw;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_ZA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_ZW;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_eo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_AR;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_CL;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_CO;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_EC;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_GT;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_HN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_PA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_PE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_PR;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_US;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_et;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_eu;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fa;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fa_AF;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ff;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fi;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fil;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fr_BE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fr_CA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fr_CH;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fur;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ga;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gaa;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gez;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gez_ER;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gez_ET;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gsw;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gu;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_guz;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_gv;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ha;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ha_Arab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ha_SD;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_haw;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_he;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_hi;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_hr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_hu;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_hy;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ia;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_id;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ig;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ii;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_is;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_it;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_it_CH;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_iu;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ja;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_jmc;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ka;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kaj;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kam;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kcg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kde;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kea;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kfo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_khq;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ki;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kk;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kln;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_km;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ko;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kok;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kpe;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ksb;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ksh;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku_Arab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku_IQ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku_IR;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku_Latn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku_SY;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ku_TR;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_kw;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ky;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_lag;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_lg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ln;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_lo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_lt;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_luo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_luy;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_lv;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mas;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mas_TZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mer;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mfe;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mi;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mk;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ml;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mn_CN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mn_MN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mn_Mong;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ms;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ms_BN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_mt;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_my;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_naq;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nb;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nd;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nds;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ne;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ne_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nl_BE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nso;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ny;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nyn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_oc;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_om;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_or;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pa;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pa_Arab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pa_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pa_PK;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ps;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ps_AF;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pt;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pt_PT;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_rm;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ro;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_rof;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ru;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ru_UA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_rw;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_rwk;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sa;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_saq;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_se;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_se_FI;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_seh;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ses;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sh;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_shi;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_shi_Latn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_shi_MA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_shi_Tfng;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_si;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sid;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sk;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_so;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sq;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sr_BA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sr_Latn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sr_ME;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ss;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ssy;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_st;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sv;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sw;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sw_KE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_syr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ta;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ta_LK;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_te;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_teo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_teo_KE;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tg;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_th;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ti;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ti_ER;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tig;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_to;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_trv;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ts;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tt;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tzm;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_tzm_Latn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ug;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ug_Arab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ug_CN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_uk;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ur;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ur_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_uz;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_uz_AF;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_uz_Arab;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_uz_Latn;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_uz_UZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ve;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_vi;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_vun;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_wal;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_wo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_xh;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_xog;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_yo;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_CN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_HK;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_Hans_HK;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_Hans_MO;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_MO;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_SG;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh_TW;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zu;
import com.google.gwt.regexp.shared.RegExp;

import java.util.Date;
import java.util.HashMap;

/**
 * Caches DateTimeFormat and DateTimeFormatInfo instances per pattern and locale.
 */
public class DateTimeFormatManager extends DateTimeFormat
{
    /**
     * Cache of built formats keyed by buildKey(pattern, locale). getFormat adds one entry per
     * distinct key on its first miss and reuses it after that. Nothing in this class removes
     * entries, so the map grows with the number of distinct pattern and locale pairs requested.
     * Being static, it is shared by every caller in the running client.
     */
    private static final HashMap<String, DateTimeFormat> dtfCache = new HashMap<String, DateTimeFormat>();
    /**
     * Cache of locale symbol objects keyed by the exact locale string requested. When
     * getDateTimeFormatInfo falls back, both the base language and the full locale are stored. For
     * example, "fr_FR" ends up mapped to the same DateTimeFormatInfoImpl_fr instance that is
     * stored under "fr". Locales that resolve to nothing are never stored, so each later request
     * for them repeats the whole lookup.
     */
    private static final HashMap<String, DateTimeFormatInfo> dtfInfoCache = new HashMap<String, DateTimeFormatInfo>();
    /**
     * Recognises one or two digits, a slash, one or two digits, a slash and four digits, as in
     * "3/7/2017" or "12/31/2017". The pattern has no ^ or $ anchors and RegExp.test searches the
     * string, so the test passes when that shape appears anywhere inside a longer value.
     * parseSpecialDateValue relies on values that passed this test having at least three
     * slash-separated parts.
     */
    private static RegExp specialDateRegexp = RegExp.compile("\\d{1,2}/\\d{1,2}/\\d{4}");
    
    /**
     * The class holds no instance state and all useful members are static. The constructor exists
     * only to satisfy the superclass, and extending DateTimeFormat is what gives these static
     * methods access to the two-argument DateTimeFormat.getFormat used below.
     */
    public DateTimeFormatManager()
    {
        // An empty pattern is passed because this object is never used to format or parse by
        // itself.
        super("");
    }
    
    /**
     * Returns a DateTimeFormat for the given pattern whose month and day names, eras and similar
     * symbols come from the named locale, not from the locale GWT was compiled for. Repeated calls
     * with the same pair return the same cached instance. The locale must not be null on a cache
     * miss. A null value reaches locale.indexOf inside getDateTimeFormatInfo and throws
     * NullPointerException.
     */
    public static DateTimeFormat getFormat(String pattern, String locale)
    {
        // The key is plain concatenation, so getFormat("dd/MM/yyyy", "fr") looks up
        // "dd/MM/yyyyfr".
        String key = buildKey(pattern, locale);
        // A hit here skips both the symbol lookup and the construction of a new format object.
        DateTimeFormat dateTimeFormat = dtfCache.get(key);
        // Only a miss goes on to resolve locale symbols. That resolution may walk the long
        // string-comparison chain in createDateTimeFormatInfo.
        if (dateTimeFormat == null)
        {
            // getDateTimeFormatInfo may return null for a locale it cannot resolve, such as "xx"
            // or a hyphenated "en-US". That null is passed straight to the two-argument
            // DateTimeFormat.getFormat.
            dateTimeFormat = DateTimeFormat.getFormat(pattern, getDateTimeFormatInfo(locale));
            // The null check keeps the cache from ever storing a null value. As a result, a later
            // get returning null always means a miss, never a stored failure.
            if (dateTimeFormat != null)
            {
                // Stored under the concatenated key, so later calls with the same pattern and
                // locale return this instance.
                dtfCache.put(key, dateTimeFormat);
            }
        }

        // On a hit, this returns the instance built by the first call for this key, even if locale
        // data has changed since.
        return dateTimeFormat;
    }
    
    /**
     * Public so that other code can form the same key that getFormat uses for its cache. Java
     * string concatenation turns a null pattern or locale into the text "null", so
     * buildKey("yyyy", null) gives "yyyynull" and does not throw.
     */
    public static String buildKey(String pattern, String locale)
    {
        // No separator is inserted between the two parts. The key is exactly the pattern text
        // followed directly by the locale text.
        return pattern + locale;
    }
    
    /**
     * Decides whether a field value should go through parseSpecialDateValue. It returns false for
     * values the StringUtils check rejects, and otherwise returns whatever the slash-date regex
     * reports. For example, "3/7/2017" gives true and "2017-03-07" gives false.
     */
    public static boolean isDateValueSpecial(String value)
    {
        // The && short-circuits, so the regex is never run when the StringUtils check is true.
        // This keeps a null value away from RegExp.test.
        return !StringUtils.isNullOrEmpty(value) && specialDateRegexp.test(value);
    }

    /**
     * Parses a slash date such as "3/7/2017" for a GXT field and returns null when the text is not
     * a real calendar date. The day and month order comes from the field's "value_format" data,
     * which is set here on first use from the current locales. Callers should pass only values for
     * which isDateValueSpecial is true. The split below indexes three parts, and a value with
     * fewer than two slashes throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public static Date parseSpecialDateValue(Field field, String value)
    {
        // Stays null unless parsing succeeds and the round-trip check below agrees with the typed
        // day, month and year.
        Date result = null;
        // The pattern is stored on the field itself, so each field keeps its own choice. Code
        // elsewhere can also preset it before the first call.
        String formatInputDate = (String) field.getData("value_format");
        // Only the first call for a field without preset data decides the order. Later calls reuse
        // the stored pattern even if the locale has changed since.
        if (formatInputDate == null)
        {
            // The application-level locale from ContextUtils may be null, and the test two lines
            // down guards that case.
            String locale = ContextUtils.getInstance().getLocale();
            // The locale GWT is currently running with, checked alongside the application locale.
            String localeName = LocaleInfo.getCurrentLocale().getLocaleName();
            // Month-first order is chosen if either locale name begins with "en", even when the
            // other one does not. For example, an application locale of "fr" with a running GWT
            // locale of "en_US" still gives "MM/dd/yyyy".
            if (localeName.startsWith("en") || (locale != null && locale.startsWith("en")))
            {
                // Month-first order. The day/month index choice below compares against this exact
                // string.
                formatInputDate = "MM/dd/yyyy";
            }
            else
            {
                // Day-first order, used for every locale pair where neither name starts with "en".
                formatInputDate = "dd/MM/yyyy";
            }
            // Caching the choice on the field means every later value typed into this field is
            // read in the same order.
            field.setData("value_format", formatInputDate);
        }
        
        // This is GWT's one-argument getFormat, which uses the running locale's symbols and not
        // this class's cache. The numeric pattern here carries no month or day names, so locale
        // symbols do not change the parse.
        DateTimeFormat dateTimeFormat = DateTimeFormat.getFormat(formatInputDate);
        // Only IllegalArgumentException and its subclasses, such as NumberFormatException, are
        // caught. Any other exception propagates to the caller.
        try
        {
            // Kept unchanged when both day and month already have two digits, for example
            // "12/31/2017".
            String canonicalValue = value;
            // For "3/7/2017" this gives ["3", "7", "2017"]. The padding and the integer checks
            // below both work on this array.
            String[] fields = value.split("/");
            // Padding is done only when at least one of the first two parts is a single digit, so
            // both "dd" and "MM" in the pattern see two digits.
            if (fields[0].length() == 1 || fields[1].length() == 1)
            {
                // The first part is the month for MM/dd/yyyy and the day for dd/MM/yyyy. In either
                // case a single digit is padded the same way.
                if (fields[0].length() == 1)
                {
                    // Prefixing "0" turns "3" into "03". The array entry itself is updated, which
                    // is harmless for the Integer.parseInt calls later since "03" parses as 3.
                    fields[0] = "0" + fields[0];
                }
                // The second part gets the same treatment. The year part is never padded because
                // the regex already requires four digits.
                if (fields[1].length() == 1)
                {
                    // "7" becomes "07".
                    fields[1] = "0" + fields[1];
                }
                // Rebuilds the text with padded parts. "3/7/2017" becomes "03/07/2017", and only
                // parts 0 to 2 are used, so anything after a third slash is dropped.
                canonicalValue = fields[0] + "/" + fields[1] + "/" + fields[2];
            }
            // An unparseable text makes parse throw IllegalArgumentException. The assignment is
            // then skipped and the method returns null through the catch block.
            result = dateTimeFormat.parse(canonicalValue);
            // Only a parsed date is cross-checked against the numbers that were typed.
            if (result != null)
            {
                // d is the index of the day part: 1 for month-first "MM/dd/yyyy" and 0 otherwise.
                // Any stored pattern other than exactly that string, including one preset
                // elsewhere, is treated as day-first here.
                int d = formatInputDate.equals("MM/dd/yyyy") ? 1 : 0;
                // For "03/07/2017" read as MM/dd/yyyy, d is 1 and dayOfMonth is 7.
                int dayOfMonth = Integer.parseInt(fields[d]);
                // The month is the other of the first two parts. One is subtracted because
                // java.util.Date.getMonth counts January as 0, so "03" becomes 2.
                int month = Integer.parseInt(fields[1-d])-1;
                // Date.getYear counts years from 1900, so "2017" becomes 117 for the comparison.
                int year = Integer.parseInt(fields[2])-1900;
                
                // Raising a flag to avoid 13/20/2017 to be successfully parsed as Date value of 01/20/2018
                if (month != result.getMonth() || dayOfMonth != result.getDate() || year != result.getYear())
                {
                    // Any mismatch means the parser moved the date, so the input is rejected. For
                    // example, "31/04/2017" read as dd/MM/yyyy has day 31, month 3 and year 117.
                    // If the parser rolls it over to 1 May, the day 31 no longer equals getDate()
                    // of 1, so null is returned.
                    result = null;
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            // value does not match the input format
        }
        // The result is null for a parse failure, a caught number error before parsing, or a date
        // that failed the round-trip check. Otherwise it is the parsed Date.
        return result;
    }

    /**
     * Resolves locale symbols with caching and a one-step fallback from a regional locale to its
     * base language. For example, "en_US" has no entry in the table, so "en" is tried and
     * DateTimeFormatInfoImpl_en is used and cached under both keys. Only the text before the first
     * underscore is tried, so "zh_Hant_TW" falls back straight to "zh". The result is null when
     * neither form is in the table, as for "xx" or "en-US".
     */
    private static DateTimeFormatInfo getDateTimeFormatInfo(String locale)
    {
        // HashMap accepts a null key, so a null locale gets past this lookup. It then fails at
        // locale.indexOf below.
        DateTimeFormatInfo dateTimeFormatInfo = dtfInfoCache.get(locale);
        // A cached value short-circuits the table scan and any recursion.
        if (dateTimeFormatInfo == null)
        {
            // Exact, case-sensitive match only, so "EN" or "en_us" do not match "en" or any
            // regional entry here.
            dateTimeFormatInfo = createDateTimeFormatInfo(locale);
            // Fallback is tried only when the full locale string has no entry of its own.
            if (dateTimeFormatInfo == null)
            {
                // Searches for the first underscore. A locale string using "-" as separator finds
                // none and gets no fallback.
                int index = locale.indexOf("_");
                // A locale without an underscore that is missing from the table ends the lookup
                // with null.
                if (index != -1)
                {
                    // The text up to the first underscore, so "pt_BR" gives "pt" and "de_CH" gives
                    // "de".
                    String simpleLocale = locale.substring(0,index);
                    // The recursive call works on a string with no underscore, so it recurses at
                    // most once. It also caches the base-language result under the base name, for
                    // example "pt".
                    dateTimeFormatInfo = getDateTimeFormatInfo(simpleLocale);
                }
            }
            // Failed lookups are not cached, so a missing locale is searched again on every call.
            if (dateTimeFormatInfo != null)
            {
                // Stored under the locale exactly as requested. A fallback result ends up under
                // both the regional name and the base name, pointing to one shared instance.
                dtfInfoCache.put(locale, dateTimeFormatInfo);
            }
        }
        
        // Returned to getFormat, which passes it on as the symbol source for the new format.
        return dateTimeFormatInfo;
    }

    /**
     * Maps a locale string to a new instance of the matching CLDR symbol class from GWT's
     * implementation package. The chain checks each branch with String.equals, so only exact,
     * case-sensitive matches succeed, and each call builds a fresh object; getDateTimeFormatInfo
     * caches the result. Branches are tested top to bottom, but each test is an exact comparison,
     * so their order does not change which class a locale gets. A name absent from the table,
     * including null, reaches the final else and returns null. Any regional fallback is done by
     * the caller, not here.
     */
    private static DateTimeFormatInfo createDateTimeFormatInfo(String locale)
    {
        // To support another locale, add an exact-match branch here together with the matching
        // DateTimeFormatInfoImpl import. Without a branch, a regional name falls back to its base
        // language in getDateTimeFormatInfo, and a bare language code resolves to null.
        if ("aa_DJ".equals(locale)) return new DateTimeFormatInfoImpl_aa_DJ();
        else if ("aa".equals(locale)) return new DateTimeFormatInfoImpl_aa();
        else if ("af_NA".equals(locale)) return new DateTimeFormatInfoImpl_af_NA();
        else if ("af".equals(locale)) return new DateTimeFormatInfoImpl_af();
        else if ("ak".equals(locale)) return new DateTimeFormatInfoImpl_ak();
        else if ("am".equals(locale)) return new DateTimeFormatInfoImpl_am();
        else if ("ar_AE".equals(locale)) return new DateTimeFormatInfoImpl_ar_AE();
        else if ("ar_DZ".equals(locale)) return new DateTimeFormatInfoImpl_ar_DZ();
        else if ("ar_JO".equals(locale)) return new DateTimeFormatInfoImpl_ar_JO();
        else if ("ar_LB".equals(locale)) return new DateTimeFormatInfoImpl_ar_LB();
        else if ("ar_MA".equals(locale)) return new DateTimeFormatInfoImpl_ar_MA();
        else if ("ar_OM".equals(locale)) return new DateTimeFormatInfoImpl_ar_OM();
        else if ("ar_QA".equals(locale)) return new DateTimeFormatInfoImpl_ar_QA();
        else if ("ar_SA".equals(locale)) return new DateTimeFormatInfoImpl_ar_SA();
        else if ("ar_SY".equals(locale)) return new DateTimeFormatInfoImpl_ar_SY();
        else if ("ar_TN".equals(locale)) return new DateTimeFormatInfoImpl_ar_TN();
        else if ("ar_YE".equals(locale)) return new DateTimeFormatInfoImpl_ar_YE();
        else if ("ar".equals(locale)) return new DateTimeFormatInfoImpl_ar();
        else if ("as".equals(locale)) return new DateTimeFormatInfoImpl_as();
        else if ("asa".equals(locale)) return new DateTimeFormatInfoImpl_asa();
        else if ("az_Arab".equals(locale)) return new DateTimeFormatInfoImpl_az_Arab();
        else if ("az_AZ".equals(locale)) return new DateTimeFormatInfoImpl_az_AZ();
        else if ("az_Cyrl".equals(locale)) return new DateTimeFormatInfoImpl_az_Cyrl();
        else if ("az_IR".equals(locale)) return new DateTimeFormatInfoImpl_az_IR();
        else if ("az".equals(locale)) return new DateTimeFormatInfoImpl_az();
        else if ("be".equals(locale)) return new DateTimeFormatInfoImpl_be();
        else if ("bem".equals(locale)) return new DateTimeFormatInfoImpl_bem();
        else if ("bez".equals(locale)) return new DateTimeFormatInfoImpl_bez();
        else if ("bg".equals(locale)) return new DateTimeFormatInfoImpl_bg();
        else if ("bm".equals(locale)) return new DateTimeFormatInfoImpl_bm();
        else if ("bn_IN".equals(locale)) return new DateTimeFormatInfoImpl_bn_IN();
        else if ("bn".equals(locale)) return new DateTimeFormatInfoImpl_bn();
        else if ("bo_IN".equals(locale)) return new DateTimeFormatInfoImpl_bo_IN();
        else if ("bo".equals(locale)) return new DateTimeFormatInfoImpl_bo();
        else if ("br".equals(locale)) return new DateTimeFormatInfoImpl_br();
        else if ("bs".equals(locale)) return new DateTimeFormatInfoImpl_bs();
        else if ("byn".equals(locale)) return new DateTimeFormatInfoImpl_byn();
        else if ("ca".equals(locale)) return new DateTimeFormatInfoImpl_ca();
        else if ("cch".equals(locale)) return new DateTimeFormatInfoImpl_cch();
        else if ("cgg".equals(locale)) return new DateTimeFormatInfoImpl_cgg();
        else if ("chr".equals(locale)) return new DateTimeFormatInfoImpl_chr();
        else if ("cs".equals(locale)) return new DateTimeFormatInfoImpl_cs();
        else if ("cy".equals(locale)) return new DateTimeFormatInfoImpl_cy();
        else if ("da".equals(locale)) return new DateTimeFormatInfoImpl_da();
        else if ("dav".equals(locale)) return new DateTimeFormatInfoImpl_dav();
        else if ("de_AT".equals(locale)) return new DateTimeFormatInfoImpl_de_AT();
        else if ("de".equals(locale)) return new DateTimeFormatInfoImpl_de();
        else if ("dv".equals(locale)) return new DateTimeFormatInfoImpl_dv();
        else if ("dz".equals(locale)) return new DateTimeFormatInfoImpl_dz();
        else if ("ebu".equals(locale)) return new DateTimeFormatInfoImpl_ebu();
        else if ("ee".equals(locale)) return new DateTimeFormatInfoImpl_ee();
        else if ("el_POLYTON".equals(locale)) return new DateTimeFormatInfoImpl_el_POLYTON();
        else if ("el".equals(locale)) return new DateTimeFormatInfoImpl_el();
        else if ("en_AU".equals(locale)) return new DateTimeFormatInfoImpl_en_AU();
        else if ("en_BE".equals(locale)) return new DateTimeFormatInfoImpl_en_BE();
        else if ("en_BW".equals(locale)) return new DateTimeFormatInfoImpl_en_BW();
        else if ("en_BZ".equals(locale)) return new DateTimeFormatInfoImpl_en_BZ();
        else if ("en_CA".equals(locale)) return new DateTimeFormatInfoImpl_en_CA();
        else if ("en_Dsrt_US".equals(locale)) return new DateTimeFormatInfoImpl_en_Dsrt_US();
        else if ("en_Dsrt".equals(locale)) return new DateTimeFormatInfoImpl_en_Dsrt();
        else if ("en_GB".equals(locale)) return new DateTimeFormatInfoImpl_en_GB();
        else if ("en_HK".equals(locale)) return new DateTimeFormatInfoImpl_en_HK();
        else if ("en_IE".equals(locale)) return new DateTimeFormatInfoImpl_en_IE();
        else if ("en_IN".equals(locale)) return new DateTimeFormatInfoImpl_en_IN();
        else if ("en_JM".equals(locale)) return new DateTimeFormatInfoImpl_en_JM();
        else if ("en_MT".equals(locale)) return new DateTimeFormatInfoImpl_en_MT();
        else if ("en_MU".equals(locale)) return new DateTimeFormatInfoImpl_en_MU();
        else if ("en_NA".equals(locale)) return new DateTimeFormatInfoImpl_en_NA();
        else if ("en_NZ".equals(locale)) return new DateTimeFormatInfoImpl_en_NZ();
        else if ("en_PK".equals(locale)) return new DateTimeFormatInfoImpl_en_PK();
        else if ("en_SG".equals(locale)) return new DateTimeFormatInfoImpl_en_SG();
        else if ("en_Shaw".equals(locale)) return new DateTimeFormatInfoImpl_en_Shaw();
        else if ("en_ZA".equals(locale)) return new DateTimeFormatInfoImpl_en_ZA();
        else if ("en_ZW".equals(locale)) return new DateTimeFormatInfoImpl_en_ZW();
        else if ("en".equals(locale)) return new DateTimeFormatInfoImpl_en();
        else if ("eo".equals(locale)) return new DateTimeFormatInfoImpl_eo();
        else if ("es_AR".equals(locale)) return new DateTimeFormatInfoImpl_es_AR();
        else if ("es_CL".equals(locale)) return new DateTimeFormatInfoImpl_es_CL();
        else if ("es_CO".equals(locale)) return new DateTimeFormatInfoImpl_es_CO();
        else if ("es_EC".equals(locale)) return new DateTimeFormatInfoImpl_es_EC();
        else if ("es_GT".equals(locale)) return new DateTimeFormatInfoImpl_es_GT();
        else if ("es_HN".equals(locale)) return new DateTimeFormatInfoImpl_es_HN();
        else if ("es_PA".equals(locale)) return new DateTimeFormatInfoImpl_es_PA();
        else if ("es_PE".equals(locale)) return new DateTimeFormatInfoImpl_es_PE();
        else if ("es_PR".equals(locale)) return new DateTimeFormatInfoImpl_es_PR();
        else if ("es_US".equals(locale)) return new DateTimeFormatInfoImpl_es_US();
        else if ("es".equals(locale)) return new DateTimeFormatInfoImpl_es();
        else if ("et".equals(locale)) return new DateTimeFormatInfoImpl_et();
        else if ("eu".equals(locale)) return new DateTimeFormatInfoImpl_eu();
        else if ("fa_AF".equals(locale)) return new DateTimeFormatInfoImpl_fa_AF();
        else if ("fa".equals(locale)) return new DateTimeFormatInfoImpl_fa();
        else if ("ff".equals(locale)) return new DateTimeFormatInfoImpl_ff();
        else if ("fi".equals(locale)) return new DateTimeFormatInfoImpl_fi();
        else if ("fil".equals(locale)) return new DateTimeFormatInfoImpl_fil();
        else if ("fo".equals(locale)) return new DateTimeFormatInfoImpl_fo();
        else if ("fr_BE".equals(locale)) return new DateTimeFormatInfoImpl_fr_BE();
        else if ("fr_CA".equals(locale)) return new DateTimeFormatInfoImpl_fr_CA();
        else if ("fr_CH".equals(locale)) return new DateTimeFormatInfoImpl_fr_CH();
        else if ("fr".equals(locale)) return new DateTimeFormatInfoImpl_fr();
        else if ("fur".equals(locale)) return new DateTimeFormatInfoImpl_fur();
        else if ("ga".equals(locale)) return new DateTimeFormatInfoImpl_ga();
        else if ("gaa".equals(locale)) return new DateTimeFormatInfoImpl_gaa();
        else if ("gez_ER".equals(locale)) return new DateTimeFormatInfoImpl_gez_ER();
        else if ("gez_ET".equals(locale)) return new DateTimeFormatInfoImpl_gez_ET();
        else if ("gez".equals(locale)) return new DateTimeFormatInfoImpl_gez();
        else if ("gl".equals(locale)) return new DateTimeFormatInfoImpl_gl();
        else if ("gsw".equals(locale)) return new DateTimeFormatInfoImpl_gsw();
        else if ("gu".equals(locale)) return new DateTimeFormatInfoImpl_gu();
        else if ("guz".equals(locale)) return new DateTimeFormatInfoImpl_guz();
        else if ("gv".equals(locale)) return new DateTimeFormatInfoImpl_gv();
        else if ("ha_Arab".equals(locale)) return new DateTimeFormatInfoImpl_ha_Arab();
        else if ("ha_SD".equals(locale)) return new DateTimeFormatInfoImpl_ha_SD();
        else if ("ha".equals(locale)) return new DateTimeFormatInfoImpl_ha();
        else if ("haw".equals(locale)) return new DateTimeFormatInfoImpl_haw();
        else if ("he".equals(locale)) return new DateTimeFormatInfoImpl_he();
        else if ("hi".equals(locale)) return new DateTimeFormatInfoImpl_hi();
        else if ("hr".equals(locale)) return new DateTimeFormatInfoImpl_hr();
        else if ("hu".equals(locale)) return new DateTimeFormatInfoImpl_hu();
        else if ("hy".equals(locale)) return new DateTimeFormatInfoImpl_hy();
        else if ("ia".equals(locale)) return new DateTimeFormatInfoImpl_ia();
        else if ("id".equals(locale)) return new DateTimeFormatInfoImpl_id();
        else if ("ig".equals(locale)) return new DateTimeFormatInfoImpl_ig();
        else if ("ii".equals(locale)) return new DateTimeFormatInfoImpl_ii();
        else if ("is".equals(locale)) return new DateTimeFormatInfoImpl_is();
        else if ("it_CH".equals(locale)) return new DateTimeFormatInfoImpl_it_CH();
        else if ("it".equals(locale)) return new DateTimeFormatInfoImpl_it();
        else if ("iu".equals(locale)) return new DateTimeFormatInfoImpl_iu();
        else if ("ja".equals(locale)) return new DateTimeFormatInfoImpl_ja();
        else if ("jmc".equals(locale)) return new DateTimeFormatInfoImpl_jmc();
        else if ("ka".equals(locale)) return new DateTimeFormatInfoImpl_ka();
        else if ("kab".equals(locale)) return new DateTimeFormatInfoImpl_kab();
        else if ("kaj".equals(locale)) return new DateTimeFormatInfoImpl_kaj();
        else if ("kam".equals(locale)) return new DateTimeFormatInfoImpl_kam();
        else if ("kcg".equals(locale)) return new DateTimeFormatInfoImpl_kcg();
        else if ("kde".equals(locale)) return new DateTimeFormatInfoImpl_kde();
        else if ("kea".equals(locale)) return new DateTimeFormatInfoImpl_kea();
        else if ("kfo".equals(locale)) return new DateTimeFormatInfoImpl_kfo();
        else if ("khq".equals(locale)) return new DateTimeFormatInfoImpl_khq();
        else if ("ki".equals(locale)) return new DateTimeFormatInfoImpl_ki();
        else if ("kk".equals(locale)) return new DateTimeFormatInfoImpl_kk();
        else if ("kl".equals(locale)) return new DateTimeFormatInfoImpl_kl();
        else if ("kln".equals(locale)) return new DateTimeFormatInfoImpl_kln();
        else if ("km".equals(locale)) return new DateTimeFormatInfoImpl_km();
        else if ("kn".equals(locale)) return new DateTimeFormatInfoImpl_kn();
        else if ("ko".equals(locale)) return new DateTimeFormatInfoImpl_ko();
        else if ("kok".equals(locale)) return new DateTimeFormatInfoImpl_kok();
        else if ("kpe".equals(locale)) return new DateTimeFormatInfoImpl_kpe();
        else if ("ksb".equals(locale)) return new DateTimeFormatInfoImpl_ksb();
        else if ("ksh".equals(locale)) return new DateTimeFormatInfoImpl_ksh();
        else if ("ku_Arab".equals(locale)) return new DateTimeFormatInfoImpl_ku_Arab();
        else if ("ku_IQ".equals(locale)) return new DateTimeFormatInfoImpl_ku_IQ();
        else if ("ku_IR".equals(locale)) return new DateTimeFormatInfoImpl_ku_IR();
        else if ("ku_Latn".equals(locale)) return new DateTimeFormatInfoImpl_ku_Latn();
        else if ("ku_SY".equals(locale)) return new DateTimeFormatInfoImpl_ku_SY();
        else if ("ku_TR".equals(locale)) return new DateTimeFormatInfoImpl_ku_TR();
        else if ("ku".equals(locale)) return new DateTimeFormatInfoImpl_ku();
        else if ("kw".equals(locale)) return new DateTimeFormatInfoImpl_kw();
        else if ("ky".equals(locale)) return new DateTimeFormatInfoImpl_ky();
        else if ("lag".equals(locale)) return new DateTimeFormatInfoImpl_lag();
        else if ("lg".equals(locale)) return new DateTimeFormatInfoImpl_lg();
        else if ("ln".equals(locale)) return new DateTimeFormatInfoImpl_ln();
        else if ("lo".equals(locale)) return new DateTimeFormatInfoImpl_lo();
        else if ("lt".equals(locale)) return new DateTimeFormatInfoImpl_lt();
        else if ("luo".equals(locale)) return new DateTimeFormatInfoImpl_luo();
        else if ("luy".equals(locale)) return new DateTimeFormatInfoImpl_luy();
        else if ("lv".equals(locale)) return new DateTimeFormatInfoImpl_lv();
        else if ("mas_TZ".equals(locale)) return new DateTimeFormatInfoImpl_mas_TZ();
        else if ("mas".equals(locale)) return new DateTimeFormatInfoImpl_mas();
        else if ("mer".equals(locale)) return new DateTimeFormatInfoImpl_mer();
        else if ("mfe".equals(locale)) return new DateTimeFormatInfoImpl_mfe();
        else if ("mg".equals(locale)) return new DateTimeFormatInfoImpl_mg();
        else if ("mi".equals(locale)) return new DateTimeFormatInfoImpl_mi();
        else if ("mk".equals(locale)) return new DateTimeFormatInfoImpl_mk();
        else if ("ml".equals(locale)) return new DateTimeFormatInfoImpl_ml();
        else if ("mn_CN".equals(locale)) return new DateTimeFormatInfoImpl_mn_CN();
        else if ("mn_MN".equals(locale)) return new DateTimeFormatInfoImpl_mn_MN();
        else if ("mn_Mong".equals(locale)) return new DateTimeFormatInfoImpl_mn_Mong();
        else if ("mn".equals(locale)) return new DateTimeFormatInfoImpl_mn();
        else if ("mr".equals(locale)) return new DateTimeFormatInfoImpl_mr();
        else if ("ms_BN".equals(locale)) return new DateTimeFormatInfoImpl_ms_BN();
        else if ("ms".equals(locale)) return new DateTimeFormatInfoImpl_ms();
        else if ("mt".equals(locale)) return new DateTimeFormatInfoImpl_mt();
        else if ("my".equals(locale)) return new DateTimeFormatInfoImpl_my();
        else if ("naq".equals(locale)) return new DateTimeFormatInfoImpl_naq();
        else if ("nb".equals(locale)) return new DateTimeFormatInfoImpl_nb();
        else if ("nd".equals(locale)) return new DateTimeFormatInfoImpl_nd();
        else if ("nds".equals(locale)) return new DateTimeFormatInfoImpl_nds();
        else if ("ne_IN".equals(locale)) return new DateTimeFormatInfoImpl_ne_IN();
        else if ("ne".equals(locale)) return new DateTimeFormatInfoImpl_ne();
        else if ("nl_BE".equals(locale)) return new DateTimeFormatInfoImpl_nl_BE();
        else if ("nl".equals(locale)) return new DateTimeFormatInfoImpl_nl();
        else if ("nn".equals(locale)) return new DateTimeFormatInfoImpl_nn();
        else if ("nr".equals(locale)) return new DateTimeFormatInfoImpl_nr();
        else if ("nso".equals(locale)) return new DateTimeFormatInfoImpl_nso();
        else if ("ny".equals(locale)) return new DateTimeFormatInfoImpl_ny();
        else if ("nyn".equals(locale)) return new DateTimeFormatInfoImpl_nyn();
        else if ("oc".equals(locale)) return new DateTimeFormatInfoImpl_oc();
        else if ("om".equals(locale)) return new DateTimeFormatInfoImpl_om();
        else if ("or".equals(locale)) return new DateTimeFormatInfoImpl_or();
        else if ("pa_Arab".equals(locale)) return new DateTimeFormatInfoImpl_pa_Arab();
        else if ("pa_IN".equals(locale)) return new DateTimeFormatInfoImpl_pa_IN();
        else if ("pa_PK".equals(locale)) return new DateTimeFormatInfoImpl_pa_PK();
        else if ("pa".equals(locale)) return new DateTimeFormatInfoImpl_pa();
        else if ("pl".equals(locale)) return new DateTimeFormatInfoImpl_pl();
        else if ("ps_AF".equals(locale)) return new DateTimeFormatInfoImpl_ps_AF();
        else if ("ps".equals(locale)) return new DateTimeFormatInfoImpl_ps();
        else if ("pt_PT".equals(locale)) return new DateTimeFormatInfoImpl_pt_PT();
        else if ("pt".equals(locale)) return new DateTimeFormatInfoImpl_pt();
        else if ("rm".equals(locale)) return new DateTimeFormatInfoImpl_rm();
        else if ("ro".equals(locale)) return new DateTimeFormatInfoImpl_ro();
        else if ("rof".equals(locale)) return new DateTimeFormatInfoImpl_rof();
        else if ("ru_UA".equals(locale)) return new DateTimeFormatInfoImpl_ru_UA();
        else if ("ru".equals(locale)) return new DateTimeFormatInfoImpl_ru();
        else if ("rw".equals(locale)) return new DateTimeFormatInfoImpl_rw();
        else if ("rwk".equals(locale)) return new DateTimeFormatInfoImpl_rwk();
        else if ("sa".equals(locale)) return new DateTimeFormatInfoImpl_sa();
        else if ("saq".equals(locale)) return new DateTimeFormatInfoImpl_saq();
        else if ("se_FI".equals(locale)) return new DateTimeFormatInfoImpl_se_FI();
        else if ("se".equals(locale)) return new DateTimeFormatInfoImpl_se();
        else if ("seh".equals(locale)) return new DateTimeFormatInfoImpl_seh();
        else if ("ses".equals(locale)) return new DateTimeFormatInfoImpl_ses();
        else if ("sg".equals(locale)) return new DateTimeFormatInfoImpl_sg();
        else if ("sh".equals(locale)) return new DateTimeFormatInfoImpl_sh();
        else if ("shi_Latn".equals(locale)) return new DateTimeFormatInfoImpl_shi_Latn();
        else if ("shi_MA".equals(locale)) return new DateTimeFormatInfoImpl_shi_MA();
        else if ("shi_Tfng".equals(locale)) return new DateTimeFormatInfoImpl_shi_Tfng();
        else if ("shi".equals(locale)) return new DateTimeFormatInfoImpl_shi();
        else if ("si".equals(locale)) return new DateTimeFormatInfoImpl_si();
        else if ("sid".equals(locale)) return new DateTimeFormatInfoImpl_sid();
        else if ("sk".equals(locale)) return new DateTimeFormatInfoImpl_sk();
        else if ("sl".equals(locale)) return new DateTimeFormatInfoImpl_sl();
        else if ("sn".equals(locale)) return new DateTimeFormatInfoImpl_sn();
        else if ("so".equals(locale)) return new DateTimeFormatInfoImpl_so();
        else if ("sq".equals(locale)) return new DateTimeFormatInfoImpl_sq();
        else if ("sr_BA".equals(locale)) return new DateTimeFormatInfoImpl_sr_BA();
        else if ("sr_Latn".equals(locale)) return new DateTimeFormatInfoImpl_sr_Latn();
        else if ("sr_ME".equals(locale)) return new DateTimeFormatInfoImpl_sr_ME();
        else if ("sr".equals(locale)) return new DateTimeFormatInfoImpl_sr();
        else if ("ss".equals(locale)) return new DateTimeFormatInfoImpl_ss();
        else if ("ssy".equals(locale)) return new DateTimeFormatInfoImpl_ssy();
        else if ("st".equals(locale)) return new DateTimeFormatInfoImpl_st();
        else if ("sv".equals(locale)) return new DateTimeFormatInfoImpl_sv();
        else if ("sw_KE".equals(locale)) return new DateTimeFormatInfoImpl_sw_KE();
        else if ("sw".equals(locale)) return new DateTimeFormatInfoImpl_sw();
        else if ("syr".equals(locale)) return new DateTimeFormatInfoImpl_syr();
        else if ("ta_LK".equals(locale)) return new DateTimeFormatInfoImpl_ta_LK();
        else if ("ta".equals(locale)) return new DateTimeFormatInfoImpl_ta();
        else if ("te".equals(locale)) return new DateTimeFormatInfoImpl_te();
        else if ("teo_KE".equals(locale)) return new DateTimeFormatInfoImpl_teo_KE();
        else if ("teo".equals(locale)) return new DateTimeFormatInfoImpl_teo();
        else if ("tg".equals(locale)) return new DateTimeFormatInfoImpl_tg();
        else if ("th".equals(locale)) return new DateTimeFormatInfoImpl_th();
        else if ("ti_ER".equals(locale)) return new DateTimeFormatInfoImpl_ti_ER();
        else if ("ti".equals(locale)) return new DateTimeFormatInfoImpl_ti();
        else if ("tig".equals(locale)) return new DateTimeFormatInfoImpl_tig();
        else if ("tl".equals(locale)) return new DateTimeFormatInfoImpl_tl();
        else if ("tn".equals(locale)) return new DateTimeFormatInfoImpl_tn();
        else if ("to".equals(locale)) return new DateTimeFormatInfoImpl_to();
        else if ("tr".equals(locale)) return new DateTimeFormatInfoImpl_tr();
        else if ("trv".equals(locale)) return new DateTimeFormatInfoImpl_trv();
        else if ("ts".equals(locale)) return new DateTimeFormatInfoImpl_ts();
        else if ("tt".equals(locale)) return new DateTimeFormatInfoImpl_tt();
        else if ("tzm_Latn".equals(locale)) return new DateTimeFormatInfoImpl_tzm_Latn();
        else if ("tzm".equals(locale)) return new DateTimeFormatInfoImpl_tzm();
        else if ("ug_Arab".equals(locale)) return new DateTimeFormatInfoImpl_ug_Arab();
        else if ("ug_CN".equals(locale)) return new DateTimeFormatInfoImpl_ug_CN();
        else if ("ug".equals(locale)) return new DateTimeFormatInfoImpl_ug();
        else if ("uk".equals(locale)) return new DateTimeFormatInfoImpl_uk();
        else if ("ur_IN".equals(locale)) return new DateTimeFormatInfoImpl_ur_IN();
        else if ("ur".equals(locale)) return new DateTimeFormatInfoImpl_ur();
        else if ("uz_AF".equals(locale)) return new DateTimeFormatInfoImpl_uz_AF();
        else if ("uz_Arab".equals(locale)) return new DateTimeFormatInfoImpl_uz_Arab();
        else if ("uz_Latn".equals(locale)) return new DateTimeFormatInfoImpl_uz_Latn();
        else if ("uz_UZ".equals(locale)) return new DateTimeFormatInfoImpl_uz_UZ();
        else if ("uz".equals(locale)) return new DateTimeFormatInfoImpl_uz();
        else if ("ve".equals(locale)) return new DateTimeFormatInfoImpl_ve();
        else if ("vi".equals(locale)) return new DateTimeFormatInfoImpl_vi();
        else if ("vun".equals(locale)) return new DateTimeFormatInfoImpl_vun();
        else if ("wal".equals(locale)) return new DateTimeFormatInfoImpl_wal();
        else if ("wo".equals(locale)) return new DateTimeFormatInfoImpl_wo();
        else if ("xh".equals(locale)) return new DateTimeFormatInfoImpl_xh();
        else if ("xog".equals(locale)) return new DateTimeFormatInfoImpl_xog();
        else if ("yo".equals(locale)) return new DateTimeFormatInfoImpl_yo();
        else if ("zh_CN".equals(locale)) return new DateTimeFormatInfoImpl_zh_CN();
        else if ("zh_Hans_HK".equals(locale)) return new DateTimeFormatInfoImpl_zh_Hans_HK();
        else if ("zh_Hans_MO".equals(locale)) return new DateTimeFormatInfoImpl_zh_Hans_MO();
        else if ("zh_HK".equals(locale)) return new DateTimeFormatInfoImpl_zh_HK();
        else if ("zh_MO".equals(locale)) return new DateTimeFormatInfoImpl_zh_MO();
        else if ("zh_SG".equals(locale)) return new DateTimeFormatInfoImpl_zh_SG();
        else if ("zh_TW".equals(locale)) return new DateTimeFormatInfoImpl_zh_TW();
        else if ("zh".equals(locale)) return new DateTimeFormatInfoImpl_zh();
        else if ("zu".equals(locale)) return new DateTimeFormatInfoImpl_zu();
        else return null;
    }
}
