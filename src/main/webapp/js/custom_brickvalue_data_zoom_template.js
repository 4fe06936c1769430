// Zoomable chart of the latest readings of brick {IDTOREPLACE} (data_brickvalues_with_ids_{IDTOREPLACE}.json,
// series of [time in ms, value, value id]) on the canvas with id "brickvalue_zoom_{IDTOREPLACE}".
fetch("data_brickvalues_with_ids_{IDTOREPLACE}.json").then(function (r) { return r.json(); }).then(function (series) {
	var canvas = document.getElementById("brickvalue_zoom_{IDTOREPLACE}");
	if (canvas) { tmorChart(canvas, series); }
});
