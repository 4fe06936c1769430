// Published over SFTP: the latest readings of ADC brick {IDTOREPLACE} for a zoomable chart (the raw
// series and, with a mapper, the translated one), shown in the element with id
// "brickvalue_adc_zoom_ftp_{IDTOREPLACE}".
(function (data) {
	window.addEventListener("load", function () {
		var el = document.getElementById("brickvalue_adc_zoom_ftp_{IDTOREPLACE}");
		if (el) { el.textContent = JSON.stringify(data); }
	});
})({DATA_BRICKVALUES_JSON});
